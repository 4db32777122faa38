/*
 * Stand-in for Android's MediaStore images table (on a device the system media provider, which
 * Robolectric lacks). The README start and the tests register it for authority "media" with
 * Robolectric.setupContentProvider. Rows are kept in memory; every row's file is a real file under
 * external storage (DATA). Selections of the form "col = ?", "col like ?" joined by AND are
 * understood, as are "col [ASC|DESC]" sort orders. Other tables (such as thumbnails) have no rows.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaProviderStandIn extends ContentProvider {
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(=|like)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);
    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<ContentValues> found = select(uri, null, null);
        return found.size() == 1 ? found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE) : "vnd.android.cursor.dir/image";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = row.containsKey(MediaStore.MediaColumns._ID) ? row.getAsLong(MediaStore.MediaColumns._ID) : nextId;
        nextId = Math.max(nextId, id + 1);
        row.put(MediaStore.MediaColumns._ID, id);
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            String relativePath = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
            String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                    ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : id + ".jpg";
            File folder = Environment.getExternalStoragePublicDirectory(relativePath);
            folder.mkdirs();
            // As the media provider does, a taken name gets " (n)" before its extension.
            int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
            File file = new File(folder, name);
            for (int n = 1; file.exists(); n++) {
                file = new File(folder, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("cannot create " + file, e);
            }
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.getParent().toLowerCase(Locale.ROOT).hashCode());
        rows.add(row);
        // The item Uri is always built on the external images table, whatever Uri the row came in
        // through, where the media provider answers under the table and volume it was given.
        Uri itemUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
            return new MatrixCursor(projection == null ? new String[0] : projection);
        }
        List<ContentValues> found = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            final String column = order[0];
            Comparator<ContentValues> comparator = new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    Object x = a.get(column);
                    Object y = b.get(column);
                    if (x == null || y == null) {
                        return x == null ? (y == null ? 0 : -1) : 1;
                    }
                    if (x instanceof Number && y instanceof Number) {
                        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    }
                    return x.toString().compareTo(y.toString());
                }
            };
            // Only the first word names the sort column, and only a second word DESC reverses it;
            // SQLite, behind the media provider, would apply every term of the order.
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        if (projection == null) {
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
            // With no projection the columns are those that any stored row has, in first-seen
            // order, rather than the table's full column set.
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = select(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            // Rows take the new values but no change is notified, unlike the media provider, which
            // notifies observers of updated rows.
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = select(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            rows.remove(row);
            new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        }
        if (!found.isEmpty()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return found.size();
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = select(uri, null, null);
        if (found.size() != 1) {
            throw new FileNotFoundException("no media row for " + uri);
        }
        File file = new File(found.get(0).getAsString(MediaStore.MediaColumns.DATA));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** Rows matching the Uri's id (when it ends with one) and the selection with its arguments. */
    private List<ContentValues> select(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = new ArrayList<>();
        String last = uri.getLastPathSegment();
        String id = last != null && last.matches("\\d+") ? last : null;
        String[] terms = selection == null || selection.trim().isEmpty()
                ? new String[0] : selection.split("(?i)\\s+and\\s+");
        for (ContentValues row : rows) {
            boolean matches = id == null || id.equals(row.getAsString(MediaStore.MediaColumns._ID));
            for (int i = 0; matches && i < terms.length; i++) {
                Matcher term = TERM.matcher(terms[i]);
                if (!term.matches()) {
                    // A selection term in any other form, such as "col > ?", throws here, where
                    // SQLite would run it.
                    throw new IllegalArgumentException("unsupported selection: " + selection);
                }
                String value = row.getAsString(term.group(1));
                String argument = selectionArgs[i];
                if (term.group(2).equals("=")) {
                    matches = argument.equals(value);
                } else {
                    String regex = ("\\Q" + argument + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                    matches = value != null && Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
                }
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }
}
