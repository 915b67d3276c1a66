/*
 * Animation that turns the target view about its Y axis from startDegrees to endDegrees with a
 * Camera, shifting it along z by up to depth and pivoting at the view's centre. The camera is
 * created in initialize, so applyTransformation depends on the framework calling initialize first.
 * The pivot uses the live size of the view passed in, not the size given to initialize.
 */
package com.torteren.vip.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
	private final float depth;
	private final float endDegrees;
	private final float startDegrees;
	private View view = null;
	private final boolean reverse;
	private Camera camera;
	
	public FlipAnimation(float fromDegrees,float toDegrees,float depth, boolean reverse,View view) {
		this.startDegrees = fromDegrees;
		this.endDegrees = toDegrees;
		this.depth = depth;
		this.reverse = reverse;
		this.view = view;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float startDegrees = this.startDegrees;
		// Linear between the two angles: from 0 to 360 at interpolatedTime 0.25 gives 90 degrees.
		float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		camera.save();
		// With reverse set, the z offset grows from 0 to depth over the pass; otherwise it shrinks
		// from depth to 0.
		if (reverse)
			camera.translate(0, 0, depth*interpolatedTime);
		else
			camera.translate(0, 0, depth *(1 - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		// save and restore return the camera to its neutral state, so each frame starts from zero
		// instead of adding to the last one.
		camera.restore();
		matrix.postTranslate(view.getWidth()/2, view.getHeight()/2);
		// The pre-translate moves the view centre to the origin before the camera matrix, and the
		// post-translate moves it back; a 480x60 view turns about (240,30).
		matrix.preTranslate(-view.getWidth()/2, -view.getHeight()/2);
	}
}
