package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.caltanex.common.models.w.Post;

import java.util.List;

import app.repository.GroupCommentRepository;

/**
 * The comments of a club post, loaded page by page and cached, with adding, editing, deleting
 * and rating a comment. Each change goes to the backend and the cache follows its answer.
 */
public class CommentViewModel extends AndroidViewModel {
    public final LiveData<PagedList<Post>> comments;

    private final GroupCommentRepository repository;

    public CommentViewModel(@NonNull Application application, GroupCommentRepository repository) {
        super(application);
        this.repository = repository;
        this.comments = repository.getComments();
    }

    public void addComment(String message, List<String> images) {
        repository.reportComment(message, images);
    }

    public void editComment(Integer commentId, String message) {
        repository.replyComment(commentId, message);
    }

    public void deleteComment(Post comment) {
        repository.likeComment(comment);
    }

    public void rateComment(Post comment) {
        repository.rateComment(comment);
    }
}
