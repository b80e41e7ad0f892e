package com.talrevel.stock.face;

import com.talrevel.stock.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The faces the panels offer: every drawable named "emoji_&lt;code&gt;" bundled with the app, in
 * name order. A face's name is its code (for example "1f604"), so the text that stands for it in
 * a message is "[1f604]", the form {@link EmojiUtils} turns back into an image.
 * <p>
 * Ids and names sit at the same index of their arrays.
 */
public class FaceResources {

    private static final String PREFIX = "emoji_";

    /** Face drawable ids; {@link #faceNames} holds the name at the same index. */
    public static final int[] faceResIds;
    /** Face names (emoji codes), aligned with {@link #faceResIds}. */
    public static final String[] faceNames;

    /** Same faces, as the paged panel reads them. */
    public static final int[] resIds;
    /** Same names, aligned with {@link #resIds}. */
    public static final String[] names;

    static {
        List<String> codes = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        Field[] fields = R.drawable.class.getFields();
        Arrays.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        for (Field field : fields) {
            String name = field.getName();
            if (!name.startsWith(PREFIX) || field.getType() != int.class) {
                continue;
            }
            try {
                ids.add(field.getInt(null));
                codes.add(name.substring(PREFIX.length()));
            } catch (IllegalAccessException ignored) {
            }
        }
        faceResIds = new int[ids.size()];
        for (int i = 0; i < faceResIds.length; i++) {
            faceResIds[i] = ids.get(i);
        }
        faceNames = codes.toArray(new String[0]);
        resIds = faceResIds;
        names = faceNames;
    }

    private FaceResources() {
    }
}
