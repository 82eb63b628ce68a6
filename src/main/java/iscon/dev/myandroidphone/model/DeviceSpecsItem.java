/*
 * One spec row to display: its text, an int drawable id and an int item type. None of these values
 * is checked here.
 */
package iscon.dev.myandroidphone.model;

public class DeviceSpecsItem {
private String displayText;
private int drawableId;
private int itemType;

public String getDisplayText() {
	return displayText;
}

public int getDrawableId() {
	return drawableId;
}

public int getItemType() {
	return itemType;
}

public void setDisplayText(String displayText) {
	this.displayText = displayText;
}

public void setDrawableId(int drawableId) {
	this.drawableId = drawableId;
}

public void setItemType(int itemType) {
	this.itemType = itemType;
}

}
