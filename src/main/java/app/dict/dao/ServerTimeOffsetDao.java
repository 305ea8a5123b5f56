/*
 * Declares saving and loading one server/local time pair.
 */
package app.dict.dao;

import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;

public interface ServerTimeOffsetDao {
    void insert(ServerTimeOffset serverTimeOffset);

    ServerTimeOffset get();
}
