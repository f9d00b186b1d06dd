package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FlyGameTest {

	@Test
	public void cloudsComeOnAndTheTiltSteersThePlane() {
		Apps.startMenu();
		ScreenNavigator.resetAndShow(Navigator.instantiate(FlyCanvas.class));
		final FlyCanvas fly = Apps.screen(FlyCanvas.class);

		// Rows of clouds wait ahead, one screen width apart, and come nearer frame by frame.
		assertTrue(AppRunner.until(() -> fly.world.items.size() >= 50, 5000));
		final Marker2 first = (Marker2) fly.world.items.elementAt(0);
		final int ahead = first.posY - fly.world.p;
		assertTrue(ahead > 0 && ((Marker2) fly.world.items.elementAt(5)).posY == first.posY + fly.getWidth());
		assertTrue(AppRunner.until(() -> first.posY - fly.world.p < ahead - 20, 5000));

		// The phone tilted about 30 degrees one way steers the plane left, the other way right.
		final int start = fly.headerSprite.offset;
		tilt(5f, 8.5f);
		assertTrue(AppRunner.until(() -> fly.headerSprite.offset < start - 30, 5000));
		tilt(-5f, 8.5f);
		assertTrue(AppRunner.until(() -> fly.headerSprite.offset > start, 5000));
	}

	/** Gravity along (x, y): the accelerometer reports it to the listening app. */
	static void tilt(float x, float y) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, 0f}).build());
	}
}
