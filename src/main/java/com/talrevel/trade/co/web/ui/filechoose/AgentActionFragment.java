package com.talrevel.trade.co.web.ui.filechoose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Headless fragment that runs one action of AgentActionParams for a web page (request permissions,
 * choose a file, take a photo, pick from the gallery or record a video), hands the result to the
 * params' listener and removes itself.
 */
public class AgentActionFragment extends Fragment {

    public interface ActionResultCallback {
        void onActionResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    public interface RationaleListener {
        void onRationaleResult(boolean showRationale);
    }

    private static final String TAG = "AgentActionFragment";
    private static final int REQUEST_CODE = 0x254;

    private AgentActionParams params;

    public static void launch(Activity activity, AgentActionParams params) {
        FragmentManager manager = activity.getFragmentManager();
        AgentActionFragment fragment = new AgentActionFragment();
        fragment.params = params;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (params == null) {
            remove();
            return;
        }
        if (params.getAction() == AgentActionParams.ACTION_PERMISSIONS) {
            requestActionPermissions();
        } else {
            Intent intent = actionIntent();
            if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
                deliver(Activity.RESULT_CANCELED, null);
            } else {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    private void requestActionPermissions() {
        String[] permissions = params.getPermissions().toArray(new String[0]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            if (params.getRationaleListener() != null) {
                boolean rationale = false;
                for (String permission : permissions) {
                    rationale |= shouldShowRequestPermissionRationale(permission);
                }
                params.getRationaleListener().onRationaleResult(rationale);
            }
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            int[] results = new int[permissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            onRequestPermissionsResult(REQUEST_CODE, permissions, results);
        }
    }

    private Intent actionIntent() {
        if (params.getIntent() != null) {
            return params.getIntent();
        }
        Intent intent;
        switch (params.getAction()) {
            case AgentActionParams.ACTION_CAMERA:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
            case AgentActionParams.ACTION_VIDEO:
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            case AgentActionParams.ACTION_GALLERY:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                return intent;
            case AgentActionParams.ACTION_CHOOSE_FILE:
                intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                return intent;
            default:
                return null;
        }
        if (params.getUri() != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, params.getUri());
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (params.getPermissionListener() != null) {
            params.getPermissionListener().onRequestPermissionsResult(permissions, grantResults);
        }
        remove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            deliver(resultCode, data);
        }
    }

    private void deliver(int resultCode, Intent data) {
        if (params.getChooserListener() != null) {
            params.getChooserListener().onActionResult(REQUEST_CODE, resultCode, data);
        }
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
