/*
 * Seven member callbacks: six take a FeedPost, onMemberName takes a String, and onMemberRemove
 * also takes success and revertLikes flags.
 */
package app.listeners;

import com.caltanex.common.models.w.FeedPost;

public interface MemberListener {
    void onMemberName(String subscriptionId);
    void onMemberReady(FeedPost feedPost);
    void onMemberRemove(FeedPost feedPost, boolean success, boolean revertLikes);
    void onMemberUnselect(FeedPost feedPost);
    void onOpenPost(FeedPost feedPost);
    void onReplyLike(FeedPost feedPost);
    void onReplyClear(FeedPost feedPost);
}
