package iscon.dev.myandroidphone.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * This manager is responsible for giving processed information hooked from the Contacts Content Provider. 
 *
 */
public class CallContentManager {
	
	/**
	 * Gets the contacts details for the passed phone number and then returns the associated contact image.
	 *
	 * @param phoneNumber refers to phone number for which contacts image needs to be returned.
	 * @return the bitmap refer to {@link Bitmap} expressing the contact image for the associated phone number.  
	 */
	public static Bitmap getContactPhotoImage(String phoneNumber) {
		
		// Null is returned when the number has no contact, the contact has no photo, or any step
		// fails.
		ContentResolver cr = null;
		InputStream input = null;
		BufferedInputStream reader = null;
		Bitmap contactPhoto = null;
		Uri phoneNumUri = null;
		Uri contactPhotoUri = null;
		Cursor contactLookup = null;
		
		try
		{
			cr = MyAndroidApplication.getAppContext().getContentResolver();
			
			// Derive the lookup Uri and invoke the query to find the contact entry associated with the
			// passed phone number.
			phoneNumUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			// Only the _ID column is read. If several contacts share the number, the first row
			// decides whose photo is used.
			contactLookup = cr.query(phoneNumUri, new String[] {PhoneLookup._ID}, null, null, null);
			
			// Check the contact lookup cursor, in order to fetch the associated contact id
			if(contactLookup != null && contactLookup.moveToFirst()) {
				// Derive the content Uri using the fetched contact id
				long contactId = contactLookup.getLong(contactLookup.getColumnIndex(PhoneLookup._ID));
				contactPhotoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
					    contactId);
				
				// Get {@link InputStream} to fetch the contact image.
				if(AppUtil.isCurrentVersionICSAndAbove()) {
					// From ICS on, the three-argument overload is used with true so the
					// high-resolution photo is preferred when one exists.
					input = Contacts.openContactPhotoInputStream(cr, contactPhotoUri, true);
					
				} else {
					input = Contacts.openContactPhotoInputStream(cr, contactPhotoUri);
				}

				// Check whether input stream is avaialable, if so, decode it using the bitmap factory.
				if(input != null) {
					reader = new BufferedInputStream(input);
					contactPhoto = BitmapFactory.decodeStream(reader);
				}
			}
		}
		catch(Exception exp) {
			// The contact image could not be read, so no image is returned.
		}
		catch(Throwable throwable) {
			// Errors that are not Exceptions, such as running out of memory while decoding, are
			// printed and also end with a null result.
			throwable.printStackTrace();
		}
		finally
		{
			// Closing the buffered reader also closes the wrapped photo stream. The reader is only
			// created right after a non-null stream is opened.
			AppUtil.closeInputStream(reader);
			AppUtil.closeCursor(contactLookup);
		}
		
		// Return the contact image associated for the passed phoneNumber
		return contactPhoto;
	}
}
