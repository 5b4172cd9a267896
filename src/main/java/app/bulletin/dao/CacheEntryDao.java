/*
 * Declares bulk insertion of Bulletin records and three paged lookups, one each by name, category
 * and status, each returned as an Integer-keyed DataSource.Factory.
 */
package app.bulletin.dao;

import com.caltanex.common.models.billing.Bulletin;

import java.util.List;
import androidx.paging.DataSource;

public interface CacheEntryDao {

    void insertAll(List<Bulletin> listBulletin);

    DataSource.Factory<Integer, Bulletin> queryByName(String name);

    DataSource.Factory<Integer, Bulletin> queryByCategory(String category);

    DataSource.Factory<Integer, Bulletin> queryByStatus(String status);
}
