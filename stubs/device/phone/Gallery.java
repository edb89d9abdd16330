/* Stand-in for the phone's media store (the "media" content provider): each inserted row is an image file that is written and read through its uri. */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Rows are numbered from 1 per phone; their files live in the app's files folder under media/. */
public class Gallery extends ContentProvider {
	private int rows;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, ++rows);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
	}

	/** Publishing a written row (MediaStore clears its pending flag) changes nothing else here. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return file(uri).exists() ? 1 : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return file(uri).delete() ? 1 : 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	private File file(Uri uri) {
		File dir = new File(getContext().getFilesDir(), "media");
		dir.mkdirs();
		return new File(dir, uri.getLastPathSegment() + ".jpg");
	}
}
