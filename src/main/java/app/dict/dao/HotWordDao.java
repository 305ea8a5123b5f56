/*
 * Declares the operations for storing, randomly sampling and deleting HotWord entries.
 */
package app.dict.dao;

import com.bravano.vvportal.dict.main.data.bean.HotWord;

import java.util.List;

public interface HotWordDao {
    void insert(List<HotWord> words);

    List<HotWord> getRandomWords(int limit);

    void clear();
}
