package com.belsaren.app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn round its vertical axis through (centerX, centerY), in 3D, to show its
 * other face: forward turns the front face away, backward turns it back. Past the halfway point
 * the view is drawn turned the rest of the way round, so the face shown then reads the right way.
 * The listener hears the interpolated time of every frame, to swap the faces at the halfway point.
 */
public class RotateAnimation extends Animation {
	private static final long DURATION = 800;

	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private final Camera camera = new Camera();
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Called every frame, including the last at 1, before that frame's matrix is set.
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// At time 0.25 the view is turned 45°. At 0.75, 135° becomes -45°, so it comes back to 0°
		// at the end instead of ending mirrored.
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180;
		}
		if (!forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		// The Camera is reused, so save and restore keep each frame's rotation from adding to the
		// last.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The Camera turns round the origin; shifting by the centre before and back after turns
		// the view round (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
