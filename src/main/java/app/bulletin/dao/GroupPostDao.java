/*
 * Declares single and bulk insert, update and delete for FeedPost records, plus a paged lookup and
 * a bulk delete that both filter by location id.
 */
package app.bulletin.dao;

import com.caltanex.common.models.w.FeedPost;

import java.util.List;
import androidx.paging.DataSource;

public interface GroupPostDao {
    void insertAll(List<FeedPost> listResults);

    void update(FeedPost result);

    void insert(FeedPost result);

    void delete(FeedPost result);

    DataSource.Factory<Integer, FeedPost> loadByLocationId(Integer locationId);

    void deleteByLocationId(Integer locationId);
}
