/*
 * Keeps the follow relation for one user, changes it on the server and tells registered observers
 * the state the server reports back. operateAttention sends an add or delete request on a
 * background task. When that task completes it calls updateAttention, which queries the relation,
 * replaces the stored Relation and notifies each observer. setRelation must be called first: with
 * no relation, or an empty user id, both public actions return without doing anything.
 */
package com.talrevel.stock.chatroom.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talrevel.stock.chatroom.helper.FollowButtonHelper;
import com.talrevel.stock.chatroom.common.task.ParentFragmentProvider;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.RelationRequest;

import java.util.ArrayList;
import java.util.List;

public class WatchService implements IService {
    /**
     * A plain ArrayList with no duplicate check. An observer registered twice receives each event
     * twice, and one unregister call removes only one of those entries.
     */
    private List<Observer<Relation>> mRelationStateObservers = new ArrayList<>();

    /**
     * Null until setRelation is called. After each refresh it is replaced by a new object rather
     * than changed in place.
     */
    private Relation mRelation;

    /**
     * 发送关注状态
     *
     * @param relation 发送的信息
     */
    private void sendRelationState(Relation relation) {
        for (Observer<Relation> observer : mRelationStateObservers) {
            observer.onEvent(relation);
        }
    }

    public Relation getRelation() {
        return mRelation;
    }

    /**
     * 关注或取消关注
     */
    public void operateAttention() {
        if (mRelation == null) {
            return;
        }

        final String userId = mRelation.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The direction is fixed from the stored flag before the background work starts. For
        // example, isWatch true gives isAdd false and a "del" request.
        final boolean isAdd = !mRelation.isWatch();

        ParentFragmentProvider.getInstance().execute(new ParentFragmentProvider.Callback<String>() {

            @Override
            public String runInBackground() {
                String state = isAdd ? "add" : "del";
                try {

                    RelationRequest request = new RelationRequest(46, state, userId);
                    NetworkClient2.sendPacket(request);
                    // The follow-up task call runs only when following, and only if sending the
                    // packet did not throw.
                    if (isAdd) {
                        RequestManager2.completeTask(48,userId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onCompleted(String s) {
                // The result string is ignored. The watch flag is never flipped locally; it is
                // read back from the server, so observers see what the server reports.
                updateAttention();
            }
        });
    }

    public void registerRelationStateObserver(@NonNull Observer<Relation> observer, boolean isRegister) {
        if (isRegister) {
            mRelationStateObservers.add(observer);
        } else {
            mRelationStateObservers.remove(observer);
        }
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    /**
     * 更新关注状态
     */
    public void  updateAttention() {
        if (mRelation == null) {
            return;
        }

        final String userId = mRelation.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ParentFragmentProvider.getInstance().execute(new ParentFragmentProvider.Callback<FriendData>() {

            @Override
            public FriendData runInBackground() {
                try {
                    // An exception from the send or the parse is printed and becomes a null
                    // result, which onCompleted treats as no change.
                    RelationRequest request = new RelationRequest(68, userId);
                    NetworkClient2.sendPacket(request);
                    FriendData friendData = UserResolver.parseRelationStatus((String) request.getData());
                    return friendData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onCompleted(FriendData friendData) {
                if (friendData == null) {
                    return;
                }
                // The user id is the one captured when the refresh began. The followed flag comes
                // from the server's relation value, and the teacher flag is carried over from
                // whatever mRelation holds at completion.
                mRelation = new Relation(userId, FollowButtonHelper.isFollowed(friendData.getRelation()), mRelation.isTeacher);
                sendRelationState(mRelation);
            }
        });
    }

    /**
     * 关注关系
     */
    public static class Relation {
        private String  userId;
        private boolean isTeacher;
        private boolean isWatch;

        /**
         * The argument order is userId, isWatch, isTeacher, which differs from the field order, so
         * swapping the two booleans still compiles.
         */
        public Relation(String userId, boolean isWatch, boolean isTeacher) {
            this.userId = userId;
            this.isWatch = isWatch;
            this.isTeacher = isTeacher;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isTeacher() {
            return isTeacher;
        }

        public boolean isWatch() {
            return isWatch;
        }

        public void setTeacher(boolean teacher) {
            isTeacher = teacher;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWatch(boolean watch) {
            isWatch = watch;
        }
    }
}
