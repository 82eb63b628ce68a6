package iscon.dev.myandroidphone.util;

import iscon.dev.myandroidphone.model.InstalledApplicationInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * The Class AppNameComparator is responsible to sort apps alphabetically.
 */
public class AppNameComparator implements Comparator<InstalledApplicationInfo> {

	/** Specifies the direction of sorting. */
	private SortDirectionEnum sortDirectionEnum;

	/** The text current object. */
	private String textCurrentObject;

	/** The text other object. */
	private String textOtherObject;

	/**
	 * Instantiates a new app name compartor.
	 * 
	 * @param SortDirectionEnum
	 *            the sort direction enum
	 */
	public AppNameComparator(SortDirectionEnum SortDirectionEnum) {

		// assign sort direction which are came the constructor.
		this.sortDirectionEnum = SortDirectionEnum;
	}

	/**
	 * compare method is use to compare the two objects Current and Other.
	 * 
	 * @param currentAppInfoObject
	 *            the current app info object
	 * @param otherAppInfoObject
	 *            the other app info object
	 * @return the int
	 */
	public int compare(InstalledApplicationInfo currentAppInfoObject,
			InstalledApplicationInfo otherAppInfoObject) {

		// sort direction is ascending.
		if (sortDirectionEnum == SortDirectionEnum.ASCENDING) {

			// get application's names.
			textCurrentObject = currentAppInfoObject.getApplicationName();
			// Trimmed names are compared with a Collator for the application locale, so order
			// follows that language's rules instead of raw character codes.
			textOtherObject = otherAppInfoObject.getApplicationName();
		} else {

			// swap application's names for descending order.
			textCurrentObject = otherAppInfoObject.getApplicationName();
			// Any direction other than ASCENDING, null included, swaps the operands and so
			// reverses the order.
			textOtherObject = currentAppInfoObject.getApplicationName();
		}

		// check validation.
		if (textCurrentObject != null && textOtherObject != null) {

			// assign collator.
			Collator coll = Collator.getInstance(AppUtil
					.getApplicationLocale());

			// compare two strings.
			return coll.compare(textCurrentObject.trim(),
					textOtherObject.trim());
		} else {
			// A null name counts as less than any name, and two null names as equal.
			return (textCurrentObject == null ? 0 : 1) - (textOtherObject == null ? 0 : 1);
		}
	}
}
