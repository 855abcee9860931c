/*
 * Shows one Object3d inside an Object3dContainer and draws it on the GL thread. onDraw hands a
 * DrawCommand to a GLES20RecordingCanvas. The command's draw step reads the render size and the GL
 * viewport, builds a model matrix that places the content in this view's bounds, applies it
 * through ModelState, and renders the container. Touches go to a GestureDetector whose inner
 * listener hit-tests the scene on down and sends later events to the chosen object's touch
 * handler. Page and lifecycle calls reach the content object only when it implements
 * IObject3dView.
 */
package com.cmcm.gl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cmcm.gl.command.DrawCommand;
import com.cmcm.gl.engine.matrix.MatrixUtils;
import com.cmcm.gl.engine.matrix.ModelState;
import com.cmcm.gl.engine.render.state.RenderState;
import com.cmcm.gl.engine.scene.object3d.Object3d;
import com.cmcm.gl.engine.scene.object3d.Object3dContainer;
import com.cmcm.gl.engine.scene.object3d.Object3dHost;
import com.cmcm.gl.engine.scene.touch.MotionEventUtils;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class GLObject3dView extends GLFrameLayout implements Object3dHost {

	/**
	 * Created in init, so every constructor must end in a call to init; the two- and
	 * three-argument constructors get there through the four-argument one.
	 */
	protected Object3dContainer mGLViewObject3dContainer;

	private DrawCommand mCommand;
	private Object3dGestureDectector mObject3dGestureDectector;

	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private GestureDetector mGestureDetector;

	protected Object3d mContentView;
	/**
	 * Last render size seen by draw; both start at 0, so the first draw with a nonzero size
	 * triggers onSizeChange.
	 */
	float mWidth = 0;
	float mHeight = 0;


	public GLObject3dView(Context context) {
		super(context);
		init();
	}

	public GLObject3dView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLObject3dView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * Removes children at index 0 until none remain, so the container holds only the new object.
	 * The new object is then sent the last known size, which is 0 by 0 before the first draw.
	 */
	public void setContentObject3d(Object3d object3d) {
		while (mGLViewObject3dContainer.getChildren().size() > 0) {
			mGLViewObject3dContainer.removeChildAt(0);
		}
		mGLViewObject3dContainer.addChild(object3d);
		mContentView = object3d;
		onSizeChange(mWidth, mHeight);
	}
	
	public GLObject3dView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		mGLViewObject3dContainer = new Object3dContainer(this);
		mObject3dGestureDectector = new Object3dGestureDectector();
		mGestureDetector = new GestureDetector(getContext(),
				mObject3dGestureDectector);

		mCommand = new DrawCommand() {
			
			@Override
			public void prepare(RenderState params) {
				mGLViewObject3dContainer.prepare(this);
			}
			
			@Override
			public void draw(RenderState params) {
				
				float param_width = params.width;
				float param_height = params.height;

				// The container gets the size on every frame, but onSizeChange fires only when the
				// width or height differs from the stored value.
				mGLViewObject3dContainer.setSize(param_width, param_height);

				if(mWidth != param_width || mHeight != param_height){
					mWidth = param_width;
					mHeight = param_height;
					
					onSizeChange(mWidth, mHeight);
				}
				
				// Index 2 and index 3 of the viewport array hold the viewport's width and height,
				// which are used below.
				int[] viewport = new int[4];
				GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

				// Works on a copy, so params.matrix is never modified.
				System.arraycopy(params.matrix, 0, mModelMatrix, 0, 16);
				
				// Shift the model matrix so the content lines up with this view's bounds in the viewport
				float[] fs = MatrixUtils.getScreenPosition(mModelMatrix);
				// The negated element 11 of the column-major matrix scales both the clip-space
				// shift and the z axis below.
				float zScale = -mModelMatrix[11];
				// Simplifies to -param_width / 2 and param_height / 2, the view's top-left corner
				// measured from the viewport centre with y up. For example, a 1000-wide view in a
				// 1080-wide viewport gives -540 + 40 = -500.
				float originX = -viewport[2] / 2.0f  + (viewport[2] - param_width) / 2f;
				float originY = viewport[3] / 2.0f - (viewport[3] - param_height) / 2f;
				
				// Pixel distance from the screen position computed for the matrix to that corner,
				// truncated to whole pixels.
				int moveX = (int) (originX - fs[0]);
				int moveY = (int) (originY - fs[1]);
				
				// Converts pixels to normalized device units, where the full viewport spans 2. For
				// example, moveX = 54 in a 1080 viewport gives ratioX = -0.1.
				float ratioX = -moveX / (float)viewport[2] * 2.0f;
				float ratioY = -moveY / (float)viewport[3] * 2.0f;

				Matrix.setIdentityM(mTempMatrix, 0);
				Matrix.translateM(mTempMatrix, 0, ratioX * zScale, ratioY * zScale , 0);
				// Multiplying with the temp matrix on the left applies this shift after the
				// existing transform, while translateM on the next line applies its shift before
				// it.
				Matrix.multiplyMM(mModelMatrix, 0, mTempMatrix, 0, mModelMatrix, 0);
				
				Matrix.translateM(mModelMatrix, 0, moveX, moveY , 0);

				// Maps params.alpha onto 0 to 255, so an alpha of 1 becomes 255.
				mGLViewObject3dContainer.setAlpha(params.alpha * 255);

				// Moves the origin from the corner by half the width and minus half the height,
				// toward the middle of the view's bounds.
				Matrix.translateM(mModelMatrix, 0, param_width / 2f, -param_height / 2f, 0);
				Matrix.scaleM(mModelMatrix, 0, 1, 1, zScale);
				// Must come before render so the container draws with this frame's matrix and
				// alpha.
				ModelState.apply(mModelMatrix, params.alpha * 255);
				mGLViewObject3dContainer.render();
			}
		};
	}

	float[] mTempMatrix = new float[16];
	float[] mModelMatrix = new float[16];

	@Override
	public void onDraw(Canvas canvas) {
		// On any other canvas nothing is drawn.
		if (canvas instanceof GLES20RecordingCanvas) {
			((GLES20RecordingCanvas) canvas).drawCommander(mCommand);
		}
	}

	/**
	 * Set at most once per gesture, when the parent is told not to intercept; cleared on each
	 * down.
	 */
	private boolean mHandleTouch = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handle = false;
		int action = event.getAction();
		// The down position is the reference point for the touch-slop test in later moves.
		if(action == MotionEvent.ACTION_DOWN){
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			mHandleTouch = false;
		}

		if(action == MotionEvent.ACTION_MOVE){
			
			// Every move is forwarded, even those inside the slop, so the target sees the whole
			// drag.
			boolean result = mObject3dGestureDectector.onMove(event);

			// With a slop of 24, a 30-pixel vertical move that the target accepts triggers the
			// disallow call once.
			if ((Math.abs(event.getY() - mLastMotionY) > mTouchSlop || Math
					.abs(event.getX() - mLastMotionX) > mTouchSlop) && result && !mHandleTouch) {
				if (mParent != null && result) {
					mParent.requestDisallowInterceptTouchEvent(true);
					mHandleTouch = true;
				}
			}

			handle = handle || result;
		}

		// Every event goes through the detector, which calls the listener's onDown, onSingleTapUp,
		// onFling and onLongPress.
		boolean gestureDetected = mGestureDetector.onTouchEvent(event);

		// When the detector consumed the up event, for example through a tap the target accepted,
		// onUp is not called.
		if(action == MotionEvent.ACTION_UP && !gestureDetected){
			handle = handle || mObject3dGestureDectector.onUp(event);
		}
		
		// A cancel always reaches onUp, so the target can end its gesture.
		if(action == MotionEvent.ACTION_CANCEL){
			handle = handle || mObject3dGestureDectector.onUp(event);
		}

		// Returning false on a down means Android sends no further events of that gesture, so the
		// target's onDown decides whether tracking continues.
		return handle || gestureDetected;
	}
	
	public void onPageChange(){
		// Each forwarding method does nothing when the content does not implement IObject3dView.
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onPageChange();
		}
	}
	
	public void onRemove(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onRemove();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onAttachedToWindow();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onDetachedFromWindow();
		}
	}


	public void onPageBeginMoving() {
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onPageBeginMoving();
		}
	}
	
	public void onPageEndMoving() {
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onPageEndMoving();
		}
	}
	
	public void onResume(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onResume();
		}
	}
	
	public void onPause(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onPause();
		}
	}
	
	public void onDestroy(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onDestroy();
		}
	}
	
	public void onStart(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onStart();
		}
	}
	
	/**
	 * Called both from the draw step and from setContentObject3d.
	 */
	public void onSizeChange(float width, float height){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onSizeChange(width, height);
		}
	}
	
	public void onStop(){
		if(mContentView != null && mContentView instanceof IObject3dView){
			((IObject3dView)mContentView).onStop();
		}
	}

	public interface IObject3dView  {
		public void onRemove();
		public void onAttachedToWindow();
		public void onDetachedFromWindow();
		public void onSizeChange(float width, float height);
		public void onPageChange();
		public void onPageBeginMoving();
		public void onPageEndMoving();
		public void onResume();
		public void onPause();
		public void onDestroy();
		public void onStart();
		public void onStop();
	}

	/**
	 * Keeps the hit-test target from the down event and sends each later event of the gesture to
	 * that target's touch handler.
	 */
	class Object3dGestureDectector extends GestureDetector.SimpleOnGestureListener {

		public Object3d mouseTargetObject = null;
		/**
		 * A copy made with obtain that lasts until the next down; onMove passes it as the
		 * gesture's start event.
		 */
		public MotionEvent  mCurrectDownEvent;

		@Override
		public boolean onDown(MotionEvent e) {
			mCurrectDownEvent = MotionEvent.obtain(e);
			// The target is chosen once per gesture here, from the point converted to scene
			// coordinates.
			float[] point = MotionEventUtils.toScenePoint(e);
			mouseTargetObject = mGLViewObject3dContainer.hitTest(
					point[0], point[1]);
			if (mouseTargetObject != null) {
				return mouseTargetObject.getTouchHandler().onDown(e);
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mouseTargetObject != null) {
				return mouseTargetObject.getTouchHandler().onSingleTapUp(e);
			}
			return false;
		}

		public boolean onMove(MotionEvent event){
			if (mouseTargetObject != null) {
				return mouseTargetObject.getTouchHandler().onMove(mCurrectDownEvent, event);
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Drags are delivered through onMove from onTouchEvent instead.
			return false;
		}
		public boolean onUp(MotionEvent event){
			if (mouseTargetObject != null) {
				return mouseTargetObject.getTouchHandler().onUp(event);
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mouseTargetObject != null) {
				mouseTargetObject.getTouchHandler().onLongPress(e);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (mouseTargetObject != null) {
				return mouseTargetObject.getTouchHandler().onFling(e1,
						e2, velocityX, velocityY);
			}
			return false;
		}

	}

}
