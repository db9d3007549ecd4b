/*
 * Sets LED, sound and vibration on an Android Notification by writing its public fields and OR-ing
 * bits into its flags and defaults masks. Each override only sets fields or adds bits, so the
 * order of calls between them doesn't matter.
 */
package com.pushwoosh.notification.b;

import android.app.Notification;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.RequiresApi;

import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.internal.utils.f;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.VibrateType;

@RequiresApi(14)
class NotificationEffectsApplier implements d
{
	@Override
	public void a(Notification notification, int color, int ledOnMs, int ledOffMs)
	{
		notification.ledARGB = color;
		// Without FLAG_SHOW_LIGHTS, the LED colour and timings are ignored.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledOnMS = ledOnMs;
		notification.ledOffMS = ledOffMs;
	}

	@Override
	public void a(Notification notification, Uri soundUri, boolean soundOn)
	{
		// The URI is stored even when soundOn is false; soundOn only ORs in DEFAULT_SOUND and
		// keeps the other default bits.
		notification.sound = soundUri;
		if (soundOn)
		{
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
	}

	@Override
	public void a(Notification notification, VibrateType vibrateType, boolean vibrationOn)
	{
		AudioManager audioManager = AndroidPlatformModule.getManagerProvider().k();

		if (audioManager == null)
			return;

		// For example, with vibrationOn false and DEFAULT_MODE, vibration is added only while the
		// ringer is in vibrate mode, and only if f.a() is true.
		if (vibrationOn || vibrateType == VibrateType.ALWAYS || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && vibrateType == VibrateType.DEFAULT_MODE))
		{
			if (f.a())
			{
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
	}

	@Override
	public void a(String title, String message, String ticker, PushMessage pushMessage)
	{

	}
}
