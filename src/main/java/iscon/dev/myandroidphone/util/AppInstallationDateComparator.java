package iscon.dev.myandroidphone.util;

import iscon.dev.myandroidphone.model.InstalledApplicationInfo;

import java.util.Comparator;

/**
 * The Class AppInstallationDateComparator is responsible for comparison of
 * installation dates and used to sort the apps.
 */
public class AppInstallationDateComparator implements
		Comparator<InstalledApplicationInfo> {

	/** Specifies the direction of sorting. */
	private SortDirectionEnum sortDirectionEnum;

	/** The current installation date in millis. */
	private long currentInstallationDateInMillis;

	/** The other installation date in millis. */
	private long otherInstallationDateInMillis;

	/**
	 * Instantiates a new app installation date compartor.
	 * 
	 * @param SortDirectionEnum
	 *            the sort direction enum
	 */
	public AppInstallationDateComparator(SortDirectionEnum SortDirectionEnum) {

		// assign sort direction which are came the constructor.
		this.sortDirectionEnum = SortDirectionEnum;
	}

	/**
	 * Compare method is used to compare the two objects : Current and Other.
	 * 
	 * @param InstalledApplicationInfo
	 *            currentAppInfoObject
	 * @param InstalledApplicationInfo
	 *            otherAppInfoObject
	 * @return the int
	 */
	public int compare(InstalledApplicationInfo currentAppInfoObject,
			InstalledApplicationInfo otherAppInfoObject) {

		// sort direction is ascending.
		if (sortDirectionEnum == SortDirectionEnum.ASCENDING) {

			// get the installation dates.
			currentInstallationDateInMillis = currentAppInfoObject
					.getInstallationDate();
			otherInstallationDateInMillis = otherAppInfoObject
					.getInstallationDate();
		} else {

			// swap the installation dates for descending order.
			currentInstallationDateInMillis = otherAppInfoObject
					.getInstallationDate();
			// Any direction other than ASCENDING, null included, takes this branch, so larger
			// dates, the newest installs, sort first.
			otherInstallationDateInMillis = currentAppInfoObject
					.getInstallationDate();
		}

		// An explicit three-way test avoids casting a long difference to int, which could
		// overflow. Example: dates 1000 and 2000 give -1 ascending and 1 descending.
		return (currentInstallationDateInMillis < otherInstallationDateInMillis) ? -1
				: ((currentInstallationDateInMillis > otherInstallationDateInMillis) ? 1
						: 0);
	}
}
