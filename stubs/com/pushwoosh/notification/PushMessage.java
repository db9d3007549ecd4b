// Stand-in for the Pushwoosh push SDK's received push message (only passed along by the app).
package com.pushwoosh.notification;

public class PushMessage {
}
