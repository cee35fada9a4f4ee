/*
 * Reads two SQLite databases, bizhi.db and data.db, that ship in the app assets and are copied
 * into the app's database folder the first time each is opened. Each static query method opens its
 * database through the matching instance method and reads every row of the result into model
 * objects. It then closes both the cursor and the database, so each call opens the file again. If
 * the copy fails, the open method returns null and the query returns an empty list instead of
 * throwing.
 */
package com.bz.ziti.diy.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.entity.BiZhiModel;
import com.bz.ziti.diy.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbUtil {

   /**
    * Pages through the bzmodel table; offset and limit are passed to SQLite as text in "limit
    * offset,count". A database that could not be copied gives an empty list.
    */
   public static List<BiZhiModel> queryBizhiModels(int offset, int limit){
      SQLiteDatabase bizhiDb = new DbUtil().openBizhiDb(App.getInstance());
      if (bizhiDb == null) return new ArrayList<>();
      // For example, offset 20 and limit 10 give the 21st through 30th rows in SQLite's own row
      // order, since the query has no order by.
      Cursor cursor = bizhiDb.rawQuery("select * from bzmodel limit ?,?", new String[]{"" + offset, "" + limit});
      List<BiZhiModel> list = new ArrayList<>();
      // moveToFirst is false on an empty result, so that case skips the loop and returns an empty
      // list.
      if (cursor.moveToFirst()) {
         do {
            BiZhiModel model = new BiZhiModel();
            model.id = cursor.getInt(cursor.getColumnIndex("id"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            list.add(model);
         } while (cursor.moveToNext());
      }
      cursor.close();
      bizhiDb.close();
      return list;
   }

   /**
    * Returns every musicmodel row whose type equals the given text. The title, img and audioUrl
    * columns map to the DataModel fields title, image and content. A database that could not be
    * copied gives an empty list.
    */
   public static List<DataModel> queryMusicModels(String type){
      SQLiteDatabase musicDb = new DbUtil().openDataDb(App.getInstance());
      if (musicDb == null) return new ArrayList<>();
      Cursor cursor = musicDb.rawQuery("select * from musicmodel where type=?",new String[]{type});
      List<DataModel> list = new ArrayList<>();
      if (cursor.moveToFirst()) {
         do {
            DataModel music=new DataModel();
            music.title = cursor.getString(cursor.getColumnIndex("title"));
            music.image = cursor.getString(cursor.getColumnIndex("img"));
            music.content = cursor.getString(cursor.getColumnIndex("audioUrl"));
            list.add(music);
         } while (cursor.moveToNext());
      }
      if (cursor != null && !cursor.isClosed()) {
         cursor.close();
      }
      musicDb.close();
      return list;
   }

   /**
    * Returns bizhi.db, copying it from assets first if the file is missing. Returns null if the
    * copy throws, and removes what it copied so that the next open copies again.
    */
   public SQLiteDatabase openBizhiDb(Context context) {
      // 希望把数据库放在/data/data/应用包名，此包名下的文件夹下/databases/
      // 取得数据库存放地址路径，/data/data/应用包名/database
      String dirPath = context.getDatabasePath("bizhi.db").getParent();
      // The folder from getDatabasePath plus the name rebuilds the same path, so the copy lands
      // where SQLite looks for the database.
      String dbPath = dirPath + "/" + "bizhi.db";
      File dbFile = new File(dbPath);
      // An existing file is opened as it is and never compared with the asset, so a changed asset
      // does not replace a database copied earlier.
      if (dbFile.exists()) {
         Log.i("test", "存在数据库");
         SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
         return db;
      } else {
         File dir = new File(dirPath);
         Log.i("test", "pathStr=" + dir);
         // 路径不存在就创建
         if (dir.mkdir()) {
            Log.i("test", "创建成功");
         } else {
            Log.i("test", "创建失败");
         }
         InputStream stream;
         try {
            stream = context.getAssets().open("bizhi.db");
            Log.i("test", "" + stream);
            FileOutputStream fos = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1 KB chunks until read reports no more bytes.
            while ((count = stream.read(buffer)) > 0) {
               fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            stream.close();
            // Calling itself again now takes the exists branch, so a freshly copied file is opened
            // the same way as one already present.
            return openBizhiDb(context);
         } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
         }
      }
      return null;
   }

   /**
    * Works like openBizhiDb but for data.db. It copies the file from assets when missing, and on
    * an IOException deletes the partial file and returns null.
    */
   public SQLiteDatabase openDataDb(Context context) {
      String dirPath = context.getDatabasePath("data.db").getParent();
      String dbPath = dirPath + "/" + "data.db";
      File dbFile = new File(dbPath);
      if (dbFile.exists()) {
         Log.i("test", "存在数据库");
         SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
         return db;
      } else {
         File dir = new File(dirPath);
         Log.i("test", "pathStr=" + dir);
         // 路径不存在就创建
         if (dir.mkdir()) {
            Log.i("test", "创建成功");
         } else {
            Log.i("test", "创建失败");
         }
         InputStream stream;
         try {
            stream = context.getAssets().open("data.db");
            Log.i("test", "" + stream);
            FileOutputStream fos = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = stream.read(buffer)) > 0) {
               fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            stream.close();
            return openDataDb(context);
         } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
         }
      }
      return null;
   }
}
