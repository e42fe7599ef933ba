/*
 * Shows a live camera preview with an OpenGL overlay that guides the user on foot toward the shop
 * passed in the intent. onResume starts AMap location updates, and each good fix stores the
 * position and calls requestWalkRoute. That method either starts one async walking-route search to
 * the shop or, once a result sits in the static fields, hands it to updateRoute. updateRoute trims
 * the step list against the current position and rewrites the first step's instruction with the
 * live distance. On its first run it builds the GL view, renderer and markers, and later it only
 * updates the renderer; with no steps left it calls showTooFarDialog instead.
 */
package com.norlevia.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.util.GeoUtils;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.NetworkUtils;
import com.ku0571.hdhx.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopArActivity extends Activity implements
		SurfaceHolder.Callback, AMapLocationListener {

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity currentActivity;

	private RelativeLayout rootLayout;
	private ImageView backButton;
	private TextView titleView;
	private TextView mapButton;
	private TextView infoView;

	/**
	 * Created lazily in startLocating and stopped in onPause and showTooFarDialog; this activity
	 * is its listener.
	 */
	private LocationManagerProxy locationProxy;
	/**
	 * Last good fix from onLocationChanged; it feeds the route query, the step matching and the
	 * renderer's start point.
	 */
	private double longitude;
	private double latitude;

	int cameraCount;
	Camera camera = null;
	/**
	 * Holds the index of the last back-facing camera found in onCreate; surfaceCreated opens the
	 * camera with Camera.open() and does not read this field.
	 */
	int backCameraId;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;

	private GLSurfaceView glSurfaceView;
	SensorManager sensorManager;

	private ShopArRenderer arRenderer;

	private RouteSearch routeSearch;
	/**
	 * Static, so they outlive this instance; onCreate and onDestroy reset both to null. A non-null
	 * query means a search was already issued, and a non-null result lets requestWalkRoute skip
	 * the search.
	 */
	public static WalkRouteQuery walkRouteQuery;
	public static WalkRouteResult walkRouteResult;
	/**
	 * Steps checked by updateRoute to see which ones the user has reached, scanning from the end.
	 */
	List walkSteps = new ArrayList();

	Shop2 shop;

	/**
	 * Makes showTooFarDialog act only once per instance.
	 */
	private boolean alerted = false;

	/**
	 * Angle from the current point to the target in degrees, with longitude as x and latitude as
	 * y, counter-clockwise from the x axis. 180 / (PI / atan2) equals atan2 * 180 / PI, for
	 * example diffY = 1 and diffX = 1 gives atan2 = PI/4, angle = 4 and a result of 45. When atan2
	 * is 0, angle becomes Infinity and the result is 0.
	 */
	final double bearingDegrees(double currentLong, double currentLat,
			double targetLong, double targetLat) {
		double diffY = targetLat - currentLat;
		double diffX = targetLong - currentLong;
		double angle = Math.PI / Math.atan2(diffY, diffX);
		return 180.0 / angle;
	}

	/**
	 * Links the two compiled shaders; attribute i of the array is bound to location i before
	 * linking, since bindings only take effect at link time. A failed link deletes the program and
	 * throws, so callers never get handle 0.
	 */
	final int createProgram(int vertexShaderHandle,
			int fragmentShaderHandle, String[] attributes) {
		int programHandle = 0;
		programHandle = GLES20.glCreateProgram();
		if (programHandle != 0) {
			GLES20.glAttachShader(programHandle, vertexShaderHandle);
			GLES20.glAttachShader(programHandle, fragmentShaderHandle);
			if (attributes != null) {
				final int size = attributes.length;
				for (int i = 0; i < size; i++) {
					GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
				}
			}
			GLES20.glLinkProgram(programHandle);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS,
					linkStatus, 0);
			if (linkStatus[0] == 0) {
				GLES20.glDeleteProgram(programHandle);
				programHandle = 0;
			}
		}
		if (programHandle == 0) {
			throw new RuntimeException("Error creating program.");
		}
		return programHandle;
	}

	/**
	 * Compiles one shader of the given GL type; on a compile failure the handle is deleted and a
	 * RuntimeException is thrown instead of returning 0.
	 */
	int compileShader(final int shaderType,
			final String shaderSource) {
		int shaderHandle = 0;
		shaderHandle = GLES20.glCreateShader(shaderType);
		if (shaderHandle != 0) {
			GLES20.glShaderSource(shaderHandle, shaderSource);
			GLES20.glCompileShader(shaderHandle);
			int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS,
					compileStatus, 0);
			if (compileStatus[0] == 0) {
				GLES20.glDeleteShader(shaderHandle);
				shaderHandle = 0;
			}
		}
		if (shaderHandle == 0) {
			throw new RuntimeException("Error creating shader.");
		}
		return shaderHandle;
	}

	/**
	 * Steps are read from the first path of the static walkRouteResult, while step1 and step2
	 * below come from the result argument.
	 */
	final void updateRoute(WalkRouteResult result) {
		if (walkRouteResult.getPaths() != null) {
			List steps = ((WalkPath) walkRouteResult.getPaths().get(0))
					.getSteps();
			if (steps != null) {

				if (steps.size() > 0) {
					WalkStep s = (WalkStep) steps.get(0);
					if (s != null) {

						// Stays -1 unless some step in walkSteps ends closer than 30.0 by
						// GeoUtils.distance to the current position.
						int nextStepIndex = -1;
						// 查找离开始点距离30米以内的..
						int stepSize = walkSteps.size();
						// Scans backward so the latest reached step wins; a null step or null end
						// point stops the scan early.
						for (int j = stepSize - 1; j >= 0; j--) {
							WalkStep step = (WalkStep) walkSteps.get(j);
							if (step == null) {
								break;
							}
							LatLonPoint slp = (LatLonPoint) step
									.getPolyline().get(
											step.getPolyline().size() - 1);
							if (slp == null) {
								break;
							}
							if (GeoUtils.distance(longitude, latitude,
									slp.getLongitude(),
									slp.getLatitude()) < 30.0) {
								nextStepIndex = j;
								break;
							}
						}

						// 如果找到 且 不是 最后一个.. 根据它找到下一个..
						if (nextStepIndex != -1) {
							// A reached step that is not the last one makes the step after it the
							// new head of the list.
							if (nextStepIndex < stepSize - 1) {
								int newPathIndex = -1;
								WalkStep nextStep = (WalkStep) walkSteps
										.get(nextStepIndex + 1);
								// If the step after the reached one is not in steps, it is
								// inserted at index 0. Otherwise the reached step and everything
								// before it are removed.
								newPathIndex = steps.indexOf(nextStep);
								if (newPathIndex == -1) {
									// 找不到.. 就加到第一个...
									steps.add(0, nextStep);
								} else {

									// 查找在 下一个 之前 的部分.. 删除...
									int nextIndex = -1;
									nextIndex = steps.indexOf(walkSteps
											.get(nextStepIndex));
									if (nextIndex != -1) {
										// Removes from high to low index so earlier indices stay
										// valid, for example nextIndex = 2 removes items 2, 1 and
										// then 0.
										for (int i = nextIndex; i >= 0; i--) {
											steps.remove(i);
										}
									}

								}
							} else if (nextStepIndex == stepSize - 1) {
								// 这是最后一个了啊..
								showTooFarDialog();
								return;
							}
						}

						// An empty list after trimming means nothing is left to walk, so the
						// dialog ends the guidance.
						int size = steps.size();
						if (size <= 0) {
							showTooFarDialog();
							return;
						}

						// 取第一个..
						WalkStep firstStep = (WalkStep) steps.get(0);

						LatLonPoint firstStepLastPoint = (LatLonPoint) firstStep
								.getPolyline().get(
										firstStep.getPolyline().size() - 1);

						// The live distance from the user to the end of the first step replaces
						// the step's stored distance and goes into its instruction.
						double newDistance = GeoUtils.distance(
								longitude, latitude,
								firstStepLastPoint.getLongitude(),
								firstStepLastPoint.getLatitude());

						firstStep.setDistance((float) newDistance);

						// With further steps, the instruction ends with the step's action; for the
						// final step it ends with the assistant action. The text reads "along
						// <road>, toward <orientation>, walk N meters" and the "along" part is
						// dropped when the road is null or empty. For a distance of 42.7 the cast
						// gives "42米".
						if (size > 1) {

							if (firstStep.getRoad() != null
									&& !"".equals(firstStep.getRoad())) {
								firstStep
										.setInstruction("沿"
												+ firstStep.getRoad()
												+ "向"
												+ firstStep.getOrientation()
												+ "步行"
												+ ((int) newDistance)
												+ "米"
												+ firstStep.getAction());
							} else {
								firstStep
										.setInstruction("向"
												+ firstStep.getOrientation()
												+ "步行"
												+ ((int) newDistance)
												+ "米"
												+ firstStep.getAction());
							}

						} else {

							if (firstStep.getRoad() != null
									&& !"".equals(firstStep.getRoad())) {
								firstStep
										.setInstruction("沿"
												+ firstStep.getRoad()
												+ "向"
												+ firstStep.getOrientation()
												+ "步行"
												+ ((int) newDistance)
												+ "米"
												+ firstStep
														.getAssistantAction());
							} else {
								firstStep.setInstruction("向"
										+ firstStep.getOrientation() + "步行"
										+ ((int) newDistance) + "米"
										+ firstStep.getAssistantAction());
							}

						}

					}

					// step2 is optional; its end point is passed to the renderer as the second
					// target, or null when the path has one step.
					WalkPath path = (WalkPath) result.getPaths().get(0);
					WalkStep step1 = (WalkStep) path.getSteps().get(0);
					WalkStep step2 = null;
					if (path.getSteps().size() > 1) {
						step2 = (WalkStep) path.getSteps().get(1);
					}

					// 则新更新步行路线
					infoView.setText(step1.getInstruction());

					// glSurfaceView is null only on the first successful update, so the views are
					// built once and later fixes only move the renderer.
					if (glSurfaceView == null) {

						if (step2 == null) {

							arRenderer = new ShopArRenderer(
									ShopArActivity.this, new LatLonPoint(
											latitude, longitude),
									(LatLonPoint) step1.getPolyline()
											.get(step1.getPolyline().size() - 1),
									null);
						} else {
							arRenderer = new ShopArRenderer(
									ShopArActivity.this, new LatLonPoint(
											latitude, longitude),
									(LatLonPoint) step1.getPolyline()
											.get(step1.getPolyline().size() - 1),
									(LatLonPoint) step2
											.getPolyline()
											.get(step2.getPolyline().size() - 1));
						}

						ShopLineView lineView = new ShopLineView(
								ShopArActivity.this);
						arRenderer.setRouteLine(lineView);

						DistanceBubbleView distanceMarker = new DistanceBubbleView(
								ShopArActivity.this);
						// The bubble shows the first step's distance truncated to whole meters.
						distanceMarker.setDistance(((int) step1.getDistance())
								+ "米");
						arRenderer.setStartMarker(distanceMarker);

						glSurfaceView = new GLSurfaceView(ShopArActivity.this);
						// GLES 2.0 is needed for the shaders; media-overlay z-order, a translucent
						// format and an RGBA 8888 config with a 16-bit depth buffer let the camera
						// preview show through.
						glSurfaceView.setEGLContextClientVersion(2);
						glSurfaceView.setZOrderMediaOverlay(true);
						glSurfaceView.getHolder().setFormat(
								PixelFormat.TRANSLUCENT);
						glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
						glSurfaceView.setRenderer(arRenderer);

						// Views are added in this order, so the text, line and markers draw over
						// the GL surface, and infoView enters the layout only here.
						rootLayout.addView(glSurfaceView);
						rootLayout.addView(infoView);
						rootLayout.addView(lineView);
						rootLayout.addView(distanceMarker);

						DistanceBubbleView endMarker = new DistanceBubbleView(
								ShopArActivity.this);
						float density = KuLifeApplication.getInstance()
								.getDensity();
						// The end marker's radius is 16 dp converted to pixels with the app's
						// screen density.
						endMarker.setRadius(16.0F * density);
						arRenderer.setEndMarker(endMarker);
						rootLayout.addView(endMarker);

						// Sensors and rendering start here because onResume skips them while
						// arRenderer is still null.
						arRenderer.registerSensor();
						glSurfaceView.onResume();
					} else {

						if (step2 == null) {

							arRenderer.updateRoute(new LatLonPoint(latitude,
									longitude), (LatLonPoint) step1
									.getPolyline().get(
											step1.getPolyline().size() - 1),
									null);
						} else {
							arRenderer.updateRoute(new LatLonPoint(latitude,
									longitude), (LatLonPoint) step1
									.getPolyline().get(
											step1.getPolyline().size() - 1),
									(LatLonPoint) step2.getPolyline().get(
											step2.getPolyline().size() - 1));
						}

						// Refreshes the start bubble with the newly computed distance.
						arRenderer.getStartMarker().setDistance(
								((int) step1.getDistance()) + "米");
					}
				} else {

					// The route's first path has no steps, so there is nothing to guide along.
					showTooFarDialog();
				}
			}
		}

	}

	/**
	 * Copies the upper-left 3x3 block of a row-stride-4 matrix into a 9-element array; RM[4..6]
	 * become inR[3..5] and RM[8..10] become inR[6..8].
	 */
	void copyMatrix(float[] inR, float[] RM) {
		inR[0] = RM[0];
		inR[1] = RM[1];
		inR[2] = RM[2];
		inR[3] = RM[4];
		inR[4] = RM[5];
		inR[5] = RM[6];
		inR[6] = RM[8];
		inR[7] = RM[9];
		inR[8] = RM[10];
	}

	/**
	 * Any earlier registration is removed and destroyed before GPS is enabled and updates are
	 * requested again, so repeated onResume calls do not stack listeners. Updates use the "lbs"
	 * provider every 3000 ms or every 3.0 distance units.
	 */
	private void startLocating() {
		if (locationProxy == null) {
			locationProxy = LocationManagerProxy
					.getInstance(KuLifeApplication.getInstance());
		}
		locationProxy.removeUpdates(this);
		locationProxy.destroy();
		locationProxy.setGpsEnable(true);
		locationProxy.requestLocationData("lbs", 3000L, 3.0F, this);
	}

	/**
	 * With both statics set, the cached result is reused for every new fix and no new search is
	 * made. Otherwise only the first call with no query starts a search; its result arrives
	 * through WalkRouteSearchListener.
	 */
	private void requestWalkRoute() {
		// 输入起点经度、纬度，目的地经度、纬度
		if (walkRouteQuery != null && walkRouteResult != null) {
			updateRoute(walkRouteResult);
			return;
		}

		if (routeSearch != null && walkRouteQuery == null) {
			// LatLonPoint takes latitude first. The shop's coordinates are strings, so parseDouble
			// throws on text that is not a number.
			walkRouteQuery = new WalkRouteQuery(new FromAndTo(
					new LatLonPoint(latitude, longitude), new LatLonPoint(
							Double.parseDouble(shop.getLatitude()),
							Double.parseDouble(shop.getLongitude()))),
					0);
			routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
		}
	}

	/**
	 * Sets alerted before doing any work, so repeated calls from updateRoute show a single dialog.
	 */
	private void showTooFarDialog() {
		if (!alerted) {
			alerted = true;
		} else {
			return;
		}

		// 取消定位.. 停掉陀螺仪
		if (locationProxy != null) {
			locationProxy.removeUpdates(ShopArActivity.this);
			locationProxy.destroy();
			locationProxy.setGpsEnable(false);
		}

		if (arRenderer != null) {
			arRenderer.unregisterSensor();
		}

		if (glSurfaceView != null) {
			glSurfaceView.onPause();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message says the shop is less than 30 meters away and the user should look for it;
		// confirming runs ShopArExitListener.
		builder.setMessage("商家距离您不足30米，自己找找吧").setPositiveButton("确定",
				new ShopArExitListener(ShopArActivity.this));
		builder.show();

	}

	/**
	 * Diffuse-only lighting per vertex: the normal is transformed and normalized, dotted with the
	 * light direction (0, 10, 10) and clamped at 0. It is then scaled by the color (0, 0.7, 0.7)
	 * with alpha 1.
	 */
	protected String getVertexShaderSource() {
		StringBuilder vertexShader = new StringBuilder();
		vertexShader.append("attribute vec4 position;\n");
		vertexShader.append("attribute vec3 normal;\n");
		vertexShader.append("varying lowp vec4 colorVarying;\n");
		vertexShader.append("uniform mat4 modelViewProjectionMatrix;\n");
		vertexShader.append("uniform mat3 normalMatrix;\n");
		vertexShader.append("void main()\n");
		vertexShader.append("{\n");
		vertexShader.append("    vec3 eyeNormal = normalize(normalMatrix * normal);\n");
		vertexShader.append("    vec3 lightPosition = vec3(0.0, 10.0, 10.0);\n");
		vertexShader.append("    vec3 diffuseColor = vec3(0.0, 0.7, 0.7);\n");
		vertexShader.append("    float nDotVP = max(0.0, dot(eyeNormal, normalize(lightPosition)));\n");
		vertexShader.append("    colorVarying = vec4(diffuseColor * nDotVP, 1.0);\n");
		vertexShader.append("    gl_Position = modelViewProjectionMatrix * position;\n");
		vertexShader.append("}");
		return vertexShader.toString();
	}

	protected String getFragmentShaderSource() {
		StringBuilder fragmentShader = new StringBuilder();
		fragmentShader.append("varying lowp vec4 colorVarying;\n");
		fragmentShader.append("void main()\n");
		fragmentShader.append("{\n");
		fragmentShader.append("    gl_FragColor = colorVarying;\n");
		fragmentShader.append("}");

		return fragmentShader.toString();
	}

	/**
	 * Position-only shader for the route line; color comes entirely from the line fragment shader.
	 */
	protected String getLineVertexShaderSource() {
		StringBuilder vertexShader = new StringBuilder();
		vertexShader.append("attribute vec4 position;\n");
		vertexShader.append("uniform mat4 modelViewProjectionMatrix;\n");
		vertexShader.append("void main()\n");
		vertexShader.append("{\n");
		vertexShader.append("    gl_Position = modelViewProjectionMatrix * position;\n");
		vertexShader.append("}");
		return vertexShader.toString();
	}

	protected String getLineFragmentShaderSource() {
		StringBuilder fragmentShader = new StringBuilder();
		fragmentShader.append("varying lowp vec4 colorVarying;\n");
		fragmentShader.append("void main()\n");
		fragmentShader.append("{\n");
		// Constant dark green at alpha 0.5, so the line is half transparent over the camera image.
		fragmentShader.append("    gl_FragColor = vec4(0,0.28,0.15,0.5);\n");
		fragmentShader.append("}");

		return fragmentShader.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back button, the map button and the shop extra under the key "shop" come from this
		// layout and the intent.
		setContentView(R.layout.shopar);

		currentActivity = ShopArActivity.this;

		rootLayout = (RelativeLayout) findViewById(R.id.root);
		backButton = (ImageView) findViewById(R.id.back_iv);
		mapButton = (TextView) findViewById(R.id.ar_map);
		titleView = (TextView) findViewById(R.id.ar_title);

		backButton.setOnClickListener(new ShopArCloseListener(
				ShopArActivity.this));
		mapButton.setOnClickListener(new ShopRouteOpenListener(
				ShopArActivity.this));

		shop = (Shop2) this.getIntent().getSerializableExtra("shop");
		titleView.setText(shop.getShopName());

		// infoView is configured here but joins rootLayout only when updateRoute first builds the
		// GL view. It is 100 px high, pinned to the bottom, with a fully transparent background.
		infoView = new TextView(this);
		infoView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 100);
		paramsText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		infoView.setLayoutParams(paramsText);
		infoView.setBackgroundColor(Color.argb(0, 255, 255, 255));
		infoView.setGravity(Gravity.CENTER);

		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(ShopArActivity.this);

		cameraCount = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		// Each back-facing camera overwrites backCameraId, so the highest matching index remains.
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				backCameraId = i;
			}
		}

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// 初始化路线线路包
		routeSearch = new RouteSearch(this);
		routeSearch
				.setRouteSearchListener(new WalkRouteSearchListener(ShopArActivity.this));
		// finish() does not stop this method, so the lines below still run.
		if (shop == null) {
			finish();
		}

		NetworkUtils.checkGpsOrPrompt(ShopArActivity.this);
		// Clears any route left in the static fields so this screen starts with a fresh search.
		walkRouteQuery = null;
		walkRouteResult = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The camera may already have been released by surfaceDestroyed, since that path does not
		// set the field to null.
		if (camera != null) {
			camera.release();
		}
		walkRouteQuery = null;
		walkRouteResult = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of BACK is handled; held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (camera != null) {
				camera.stopPreview();
				camera.release();
				// Setting the field to null keeps onPause, surfaceDestroyed and onDestroy from
				// using the released camera.
				camera = null;
			}

			this.finish();

			// Also closes the route map screen if it is open, and the key event is consumed.
			if (RouteMap.instance != null) {
				RouteMap.instance.finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onLocationChanged(Location loc) {

	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// An AMap error code of 0 marks a usable fix; any other code, or a null location, ends the
		// screen.
		if (loc != null
				&& loc.getAMapException().getErrorCode() == 0) {

			longitude = loc.getLongitude();
			latitude = loc.getLatitude();
			requestWalkRoute();
		} else {
			// The toast tells apart no network from a failed location ("unable to get location,
			// please retry"); both paths dismiss the loading dialog and finish.
			if (!NetworkUtils.isNetworkAvailable(ShopArActivity.this)) {
				LoadingDialog.dismiss();

				ToastUtils.showToast(R.string.error_network_txt);

				finish();
			} else {
				LoadingDialog.dismiss();
				ToastUtils.showToast("无法获取定位信息，请重试");
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// arRenderer and glSurfaceView are created together in updateRoute, so a non-null renderer
		// here implies the GL view exists.
		if (arRenderer != null) {
			arRenderer.unregisterSensor();
			glSurfaceView.onPause();
		}

		if (camera != null) {
			camera.stopPreview();
		}

		// Location updates stop and GPS is disabled while paused; onResume restarts them through
		// startLocating.
		if (locationProxy != null) {
			locationProxy.removeUpdates(ShopArActivity.this);
			locationProxy.destroy();
			locationProxy.setGpsEnable(false);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (arRenderer != null) {
			arRenderer.registerSensor();
			glSurfaceView.onResume();
		}
		// The loading dialog appears only while no route query has been issued, which is the first
		// resume of a fresh screen.
		startLocating();
		if(walkRouteQuery == null){
			LoadingDialog.showCenteredLoading(ShopArActivity.this);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the default camera and attaches it to this surface. Portrait rotates both the
			// preview and the saved image by 90 degrees, and landscape uses 0.
			camera = Camera.open();
			if (camera != null) {
				camera.setPreviewDisplay(holder);

				Camera.Parameters parameters = camera.getParameters();
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					camera.setDisplayOrientation(90);
					parameters.setRotation(90);
				} else {
					parameters.set("orientation", "landscape");
					camera.setDisplayOrientation(0);
					parameters.setRotation(0);
				}
				camera.setParameters(parameters);

				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops and releases the camera when the preview surface goes away.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
	}
}
