package iscon.dev.myandroidphone.listeners;

/**
 * This interface classifies the various types of items/Rows present on the dashboard.
 */
public interface RowItemInterface {
	
}
