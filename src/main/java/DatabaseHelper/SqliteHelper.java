package DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the bundled database, copied once from the app's assets into its database folder.
 */
public class SqliteHelper {
    Context context;
    String name;
    SQLiteDatabase database;

    public SqliteHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Copies the asset of the same name to the database path, unless a copy is already there, so
     * later starts keep its changes.
     */
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(name);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        InputStream input = context.getAssets().open(name);
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        input.close();
    }

    public void openDataBase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Gives each row as a map of column name to its value as text.
     */
    public ArrayList<HashMap<String, String>> excuteQuery(String sql) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Runs a statement that returns no rows, with any values bound to its ?, and tells whether it
     * ran.
     */
    public boolean excute(String sql, Object... args) {
        try {
            database.execSQL(sql, args);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
