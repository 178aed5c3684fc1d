// Stand-in for the QuickBlox SDK (com.quickblox): a device's push subscription.
package com.quickblox.messages.model;

public class QBSubscription {

    private final QBNotificationChannel notificationChannel;
    private QBEnvironment environment;
    private String deviceUdid;
    private String registrationID;

    public QBSubscription(QBNotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public QBNotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    public QBEnvironment getEnvironment() {
        return environment;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public String getRegistrationID() {
        return registrationID;
    }
}
