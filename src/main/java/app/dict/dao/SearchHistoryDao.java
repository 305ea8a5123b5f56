/*
 * Declares history storage: insert, list, delete one or all, and extract hot words.
 */
package app.dict.dao;

import com.bravano.vvportal.dict.main.data.bean.HotWord;
import com.bravano.vvportal.dict.main.data.bean.SearchHistory;

import java.util.List;

public interface SearchHistoryDao {
    void clearAll();

    List<SearchHistory> getAll();

    void insert(SearchHistory history);

    List<HotWord> getHotWords();

    void deleteByIndex(int index);
}
