/*
 * Lazily builds one shared Room database, course_card.db, holding six entities and exposing six
 * DAO getters. The instance is created once under the class lock and reused by every later call.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import card.DrawingRecord;
import card.DrawingRecordDao;
import card.SecondaryItem;
import card.ItemGroup;
import card.ItemGroupDao;
import card.ItemGroupEntry;
import card.ItemGroupEntryDao;
import card.ItemInfo;
import card.ItemInfoDao;
import card.PageItem;
import card.PageItemDao;
import card.SecondaryItemDao;

/**
 * The course cards: card sets, their cards, which set a course page shows and the users' drawing
 * records.
 */
@Database(entities = {DrawingRecord.class, ItemGroup.class, ItemGroupEntry.class, ItemInfo.class, PageItem.class, SecondaryItem.class}, version = 1, exportSchema = false)
public abstract class CourseCardDatabase extends RoomDatabase {
    // Read and written only inside the synchronized getInstance, so all access goes through the
    // class lock.
    private static CourseCardDatabase instance;

    public static synchronized CourseCardDatabase getInstance(Context context) {
        if (instance == null) {
            // Unlike BaseDatabase and ClassroomDatabase, this one does not allow main-thread
            // queries, so each call on these DAOs must run on a background thread or Room throws.
            instance = Room.databaseBuilder(context.getApplicationContext(), CourseCardDatabase.class, "course_card.db").build();
        }
        return instance;
    }

    public abstract DrawingRecordDao getDrawingRecordDao();

    public abstract ItemGroupDao getItemGroupDao();

    public abstract ItemInfoDao getItemInfoDao();

    public abstract PageItemDao getPageItemDao();

    public abstract SecondaryItemDao getSecondaryItemDao();

    public abstract ItemGroupEntryDao getItemGroupEntryDao();
}
