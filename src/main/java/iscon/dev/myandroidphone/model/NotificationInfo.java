/*
 * Schedule fields for one notification: day, hour, minutes and a type code. All four are ints that
 * default to 0, and no setter checks ranges, so an hour of 25 or negative minutes are stored as
 * given.
 */
package iscon.dev.myandroidphone.model;

public class NotificationInfo {
private int notificationDay;
private int notificationHour;
private int notificationMinutes;
private int notificationType;

public int getNotificationDay() {
	return notificationDay;
}

public int getNotificationHour() {
	return notificationHour;
}

public int getNotificationMinutes() {
	return notificationMinutes;
}

public int getNotificationType() {
	return notificationType;
}

public void setNotificationDay(int notificationDay) {
	this.notificationDay = notificationDay;
}

public void setNotificationHour(int notificationHour) {
	this.notificationHour = notificationHour;
}

public void setNotificationMinutes(int notificationMinutes) {
	this.notificationMinutes = notificationMinutes;
}

public void setNotificationType(int notificationType) {
	this.notificationType = notificationType;
}
}
