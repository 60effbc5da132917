package com.melverio.cowboy.view;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameActivity;
import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.GameLevel;
import com.melverio.cowboy.ResourceManager;
import com.melverio.cowboy.model.AimingPoint;
import com.melverio.cowboy.model.Bull;
import com.melverio.cowboy.model.Cactus;
import com.melverio.cowboy.model.Lane;
import com.melverio.cowboy.model.LaserDot;
import com.melverio.cowboy.model.Mole;
import com.melverio.cowboy.model.Slingshot;
import com.melverio.cowboy.model.Speed;
import com.melverio.cowboy.model.Stone;
import com.melverio.cowboy.model.TargetObject;
import com.melverio.cowboy.model.TouchPoint;
import com.melverio.game.animation.AccelerateAnimation;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.IAnimationContext;
import com.melverio.game.animation.LinerAnimation;
import com.melverio.game.animation.StubCache;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.model.Layer;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.utils.RandomUtil;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

import java.util.Iterator;
import java.util.Random;

/**
 * Display Basic model of Shooting Mode and maintain flowing objects of
 * Slingshot.
 */
public class SlingshotLayer extends Layer implements IAnimationContext {

	public static final int GAME_PREPARE = 0;
	public static final int GAME_SLINGSHOT_RELEASED = 1;
	public static final int GAME_SHOOTING = 2;
	public static final int GAME_FADE = 3;

	private static final int MAX_DOTS = 1000;// max dots of laser curve
	private static final int MAX_BULLS = 15;// max bulls on screen
	private static final int MAX_MOLES = 5;
	private static final int MAX_CACTUS = 5;
	private static final int MAX_STONES = 20;

	public static final int ANIMA_ASPECT_FADE = 21;
	private static final float MAX_Z = 2400.0f;

	private FrameSkin laserDotSkin;
	private volatile int status = GAME_PREPARE;
	private ScoreLayer scorelayer = null;
	private BackgroundLayer bgLayer = null;

	private Stone stone = null;
	private Perspective3d perspective3d = null;
	protected StubCache<AnimationStub> stubcache = null;
	private LinerAnimation linearAnimation = null;
	private AccelerateAnimation accAnimation = null;
	private float MAX_Y_OFFSET = 123;
	private float MAX_X_OFFSET = 0;

	private Game gameImpl = null;
	private Slingshot slingshot = null;

	private volatile boolean pocketMoved = false;
	private float pocketOffsetX = 0, pocketOffsetY = 0;
	private Object lock = new Object();

	private ListBuffer<Bull> recycledBulls = null;
	private ListBuffer<Mole> recycledMoles = null;
	private ListBuffer<Cactus> recycledCactus = null;
	private ListBuffer<Stone> recycledStones = null;
	private ListBuffer<Stone> flyingStones = null;
	private ListBuffer<LaserDot> recycledLaserDots = null;
	private ListBuffer<DrawAble3d> laserCurveList = null;

	private GameLevel gameLevel = null;

	private ListBuffer<Lane> laneList = null;// lanes sorted by depth.

	// eg: all bulls are living in their separate lanes(also are in laneList),
	// when they are recycled, they will not be put into recycledBulls before
	// they are remove from their lane and laneList.

	private ListBuffer<Lane> bullLanes = null;
	private ListBuffer<Lane> moleLanes = null;
	private ListBuffer<Lane> cactusLanes = null;
	private Random random = new Random();
	private int nextBullCount = 0;

	private FrameSkin[] cactusSkins = null;
	private RandomUtil cacLanesRandom = null;

	private FrameSkin moleNormalSkin = null;
	private FrameSkin moleHitSkin = null;
	private FrameSkin moleHoleSkin = null;

	private int secondsBeforeMoleShow = 0;
	private Speed speed = new Speed();
	private boolean isLaserOn = false;// whether Laser is on or not
	private boolean showLaser = false;// flag for showing laser curve

	private int goldShotCount = 0;

	private RandomUtil bullLaneSegRandom = null;
	private RandomUtil[] bullLanesRandoms = null;
	private Frames stoneFrames = null;
	private Frame touchPointFrame = null;
	private Frame aimPointGroundFrame = null;
	private Frame aimPointTargetFrame = null;

	public SlingshotLayer(Game igame, Perspective3d perspective3d) {
		super(igame);
		this.gameImpl = igame;
		this.perspective3d = perspective3d;

		stubcache = new StubCache<AnimationStub>(8);
		linearAnimation = new LinerAnimation(stubcache);
		// The gravity used for stone Y must match the gravity in getSpeedByPocketPosition and the
		// 0.6 (half of it) in getReachGroundTime. Otherwise predicted landing points and laser
		// curves drift from the real flight.
		accAnimation = new AccelerateAnimation(stubcache, GameConstant.gravity);

		initSlingshot();

		loadStoneSkins();

		recycledBulls = new ListBuffer<Bull>(MAX_BULLS);
		recycledCactus = new ListBuffer<Cactus>(MAX_CACTUS);
		recycledLaserDots = new ListBuffer<LaserDot>(MAX_DOTS);

		flyingStones = new ListBuffer<Stone>(MAX_STONES);
		recycledStones = new ListBuffer<Stone>(MAX_STONES);

		recycledMoles = new ListBuffer<Mole>(MAX_MOLES);

		initLanes();

		loadCactusSkins();

		loadMoleSkins();
		updateMoleShowTime();
		loadLaserCurveSkins();
		laserCurveList = new ListBuffer<DrawAble3d>(MAX_DOTS);

		// Needs the slingshot, so it must run after initSlingshot. That call in turn needs
		// linearAnimation to exist already.
		MAX_Y_OFFSET = (GameConstant.screenHeight - slingshot
				.getSlingPocket().getInitY());

		// Maps a pull down to the screen bottom onto the full MAX_Z depth. With MAX_Y_OFFSET 123
		// this is about 19.5 depth units per pixel.
		ratioZY = MAX_Z / MAX_Y_OFFSET;

		MAX_X_OFFSET = (GameConstant.screenWidth - slingshot.getSlingPocket()
				.getInitX());
		float maxVisibleXAtMaxZ = (float) perspective3d.rMapX(
				GameConstant.screenWidth, MAX_Z)
				- (float) perspective3d.rMapX(0, MAX_Z);
		// Scales a horizontal screen offset to the world width that is visible at MAX_Z.
		ratioX = maxVisibleXAtMaxZ / GameConstant.screenWidth;

	}

	private void loadStoneSkins() {
		stoneFrames = this.resmgr
				.findFrames(ResourceManager.ANIMA_STONE);
		touchPointFrame = this.resmgr
				.findFrame(ResourceManager.IMAGE_TOUCH_POINT);

		aimPointTargetFrame = this.resmgr
				.findFrame(ResourceManager.IMAGE_AIM_POINT_TARGET);

		aimPointGroundFrame = this.resmgr
				.findFrame(ResourceManager.IMAGE_AIM_POINT_GROUND);

	}

	private void loadLaserCurveSkins() {
		laserDotFrame = this.resmgr.findFrame(ResourceManager.IMAGE_DOT);
		laserDotSkin = new FrameSkin(laserDotFrame);
	}

	private void updateMoleShowTime() {
		int index = random.nextInt(GameConstant.moleShowIntervals.length);
		// Level time scaled by one randomly chosen entry of moleShowIntervals.
		secondsBeforeMoleShow = Math.round(gameImpl.getLevelMgr().getLevel()
				.getLevelTime()
				* GameConstant.moleShowIntervals[index]);
	}

	private void loadMoleSkins() {
		Frame moleFrame = resmgr.findFrame(ResourceManager.IMAGE_MOLE_NORMAL);
		moleNormalSkin = new FrameSkin(moleFrame);

		moleFrame = resmgr.findFrame(ResourceManager.IMAGE_MOLE_HIT);
		moleHitSkin = new FrameSkin(moleFrame);

		moleFrame = resmgr.findFrame(ResourceManager.IMAGE_MOLE_HOLE);
		moleHoleSkin = new FrameSkin(moleFrame);

	}

	/**
	 * Load the two cactus skins
	 */
	private void loadCactusSkins() {
		Frames cactusSkinFrames = resmgr.findFrames(ResourceManager.BACKGROUND_GROUP);

		FrameSkin cacSkin1 = new FrameSkin(cactusSkinFrames.getFrame(1));
		FrameSkin cacSkin2 = new FrameSkin(cactusSkinFrames.getFrame(2));

		cactusSkins = new FrameSkin[] { cacSkin1, cacSkin2 };
	}

	public void updateCactusSkins() {
		Frames chromes = resmgr.findFrames(ResourceManager.BACKGROUND_GROUP);
		// Re-initialises the existing skin objects in place, so cacti already holding them keep
		// the same instances.
		cactusSkins[0].init(chromes.getFrame(1));
		cactusSkins[1].init(chromes.getFrame(2));
	}

	private void initLanes() {

		// init bull lanes from GameConstant bullLanes
		bullLanes = new ListBuffer<Lane>(GameConstant.bullLanes.length);
		for (int i = 0; i < GameConstant.bullLanes.length; i++) {
			Lane lane = new Lane(perspective3d, GameConstant.bullLanes[i],
					MAX_BULLS);
			bullLanes.add(lane);
		}

		if (bullLaneSegRandom == null) {
			bullLaneSegRandom = new RandomUtil(
					GameConstant.bullLaneSegRandoms);
		} else {
			bullLaneSegRandom.reset();
		}

		if (bullLanesRandoms == null) {
			bullLanesRandoms = new RandomUtil[GameConstant.bullLaneSegNum];
		}
		for (int i = 0; i < bullLanesRandoms.length; i++) {
			if (bullLanesRandoms[i] == null) {
				bullLanesRandoms[i] = new RandomUtil(
						(int[]) GameConstant.bullLaneSegs.get(i));
			} else {
				bullLanesRandoms[i].reset();
			}
		}

		// mole lanes
		moleLanes = new ListBuffer<Lane>(GameConstant.moleLanes.length);
		for (int i = 0; i < GameConstant.moleLanes.length; i++) {
			Lane lane = new Lane(perspective3d, GameConstant.moleLanes[i],
					MAX_MOLES);
			moleLanes.add(i, lane);
		}

		if (moleLanesRandom == null) {
			moleLanesRandom = new RandomUtil(moleLanes.size());
		} else {
			moleLanesRandom.reset();
		}

		// cactus lanes
		cactusLanes = new ListBuffer<Lane>(GameConstant.cactusLanes.length);
		for (int i = 0; i < GameConstant.cactusLanes.length; i++) {

			Lane lane = new Lane(perspective3d, GameConstant.cactusLanes[i],
					MAX_CACTUS);
			cactusLanes.add(i, lane);
		}

		if (cactusLanesRandom == null) {
			cactusLanesRandom = new RandomUtil(cactusLanes.size());
		} else {
			cactusLanesRandom.reset();
		}

		// merge three sorted lists into one list sorted by depth
		laneList = mergeSortedList(bullLanes, moleLanes, cactusLanes);
	}

	/**
	 * Output is in ascending depth only if listA is already sorted. Lanes from B and C go before
	 * the first strictly deeper lane, so equal depths keep insertion order.
	 */
	private ListBuffer<Lane> mergeSortedList(ListBuffer<Lane> listA,
			ListBuffer<Lane> listB, ListBuffer<Lane> listC) {
		boolean inserted = false;

		ListBuffer<Lane> list = new ListBuffer<Lane>(listA.size()
				+ listB.size() + listC.size());

		for (int k = 0; k < listA.size(); k++) {
			list.add(k, listA.get(k));
		}
		// insert each lane of listB before the first deeper lane
		for (int j = 0; j < listB.size(); j++) {
			inserted = false;
			for (int i = 0; i < list.size(); i++) {

				if (listB.get(j).getDepth() < list.get(i).getDepth()) {
					list.add(i, listB.get(j));
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				list.add(list.size(), listB.get(j));
			}
		}

		for (int j = 0; j < listC.size(); j++) {
			inserted = false;
			for (int i = 0; i < list.size(); i++) {

				if (listC.get(j).getDepth() < list.get(i).getDepth()) {
					list.add(i, listC.get(j));
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				list.add(list.size(), listC.get(j));
			}
		}

		return list;
	}

	/**
	 * establish a new Bull Object
	 */
	private void addNextBull() {
		// init a bull
		Lane lane = null;
		// find none-active lane randomly
		for (int i = 0; i < bullLanes.size(); i++) {

			// First picks a segment, then a lane within it. Indices from bullLaneSegs must be
			// valid bullLanes positions.
			int segIndex = bullLaneSegRandom.getNextElement();
			int index = bullLanesRandoms[segIndex].getNextElement();
			lane = bullLanes.get(index);
			if (!lane.isActive()) {
				break;
			}
		}
		// If every pick was active, the last picked lane is used anyway. lane stays null only when
		// there are no bull lanes.
		if (lane != null) {

			Bull bull = recycledBulls.removeLast();
			if (bull == null)// if no recycled bull, initial a new bull
			{
				bull = new Bull(perspective3d, gameImpl);
				bull.initSkins(this.resmgr);

				// Only freshly built bulls get stubs. Recycled bulls keep the ones they already
				// have.
				AnimationStub stub = linearAnimation.getStub(false);
				stub.init(0);
				bull.addAnimaX(stub);

				stub = linearAnimation.getStub(false);
				stub.init(1);
				bull.addAnimaY(stub);
			}
			bull.reset();
			// put bull on the ground line at the bottom of the screen
			bull.setTop(GameConstant.screenHeight - bull.getSkin().getHeight()
					/ 2.0f);
			// add bull to the bull lane
			lane.addObject(bull);

			// set bull's depth same as the lane's depth
			bull.setDepth(lane.getDepth());
			// pick a random speed and direction for the lane
			int speedRandomIndex = random.nextInt(GameConstant.bullSpeeds.length);
			int speed = GameConstant.bullSpeeds[speedRandomIndex];
			boolean headingLeft = random.nextBoolean();
			if (headingLeft) {
				speed *= -1;
			}

			lane.setSpeedx(speed);
			lane.setActive(true);
			bull.setSpeedx(lane.getSpeedx());

			if (bull.getSpeedx() > 0) {
				// moving right
				bull.setStatus(Bull.STATUS_WALKING_RIGHT);
				bull.updateSkin();
				bull.setLeft(lane.getLeftmostVisibleX() - bull.getSkin()
						.getWidth() / 2.0f);
			} else {
				// moving left
				bull.setStatus(Bull.STATUS_WALKING_LEFT);
				bull.updateSkin();
				bull.setLeft(lane.getRightmostVisibleX() + bull.getSkin()
						.getWidth() / 2.0f);
			}
			int count = 0;
			// randomly let the bull start further along the lane
			float factor = random.nextFloat();
			if (factor > 0.3 && factor < 0.8) {
				// This applies to about half of the spawns. With a visible width of 800, factor
				// 0.5 and speed 4, count is 100. A left-moving bull gets a negative count.
				count = (int) ((lane.getRightmostVisibleX() - lane
						.getLeftmostVisibleX()) * factor / lane.getSpeedx());
			}

			bull.startXAndCount(count);

		}

	}

	private void initSlingshot() {

		slingshot = new Slingshot(this.perspective3d, gameImpl, resmgr);
		slingshot.initialize();

		AnimationStub stub = linearAnimation.getStub(false);
		stub.init(0);
		slingshot.getSlingPocket().addAnimaX(stub);

		stub = linearAnimation.getStub(false);
		stub.init(1);
		slingshot.getSlingPocket().addAnimaY(stub);
	}

	/**
	 * 1.init New Stone 2.init AnimationStub 3.reset stone data
	 * 
	 * @return Stone
	 */
	private Stone getNewStone() {
		Stone stone = recycledStones.removeLast();
		if (stone == null)// if no recycled stone, initial stone and its
							// stub
		{

			stone = new Stone(perspective3d, stoneFrames);
			// The launch position is set only when a stone is built, at the pocket's rest point.
			// Recycled stones keep it.
			stone.setShootingXYZ(slingshot.getSlingPocket().getInitX(),
					slingshot.getSlingPocket().getInitY(), 0);
			// init animation stubs and add them to stone
			AnimationStub stub = linearAnimation.getStub(false);
			stub.init(0);
			stone.addAnimaX(stub);

			stub = accAnimation.getStub(false);
			stub.init(1);
			stone.addAnimaY(stub);

			stub = linearAnimation.getStub(false);
			stub.init(2);
			stone.addAnimaZ(stub);

			// init the touch point when stone hits the object
			TouchPoint touchPoint = new TouchPoint(perspective3d,
					touchPointFrame);

			stub = linearAnimation.getStub(false);
			stub.init(ANIMA_ASPECT_FADE);
			touchPoint.addAnimaFade(stub);

			stone.setTouchPoint(touchPoint);

			AimingPoint aimingPoint = new AimingPoint(perspective3d,
					aimPointTargetFrame, aimPointGroundFrame);

			stone.setAimingPoint(aimingPoint);
			stone.reset();
		}

		else {
			stone.reset();// reset stone data
		}
		return stone;
	}

	public void reset() {
		slingshot.reset();
		goldShotCount = 0;
		recycleAllLaserDots();

		resetFlag = false;
		nextBullCount = 0;
		nextMoleCount = 0;
	}

	protected void preSynModel() {
		if (pocketMoved) {// finger moved the pocket
			// The stone is created on the first pull after a shot, because shoot() clears it.
			if (this.stone == null)// if no stone in slingshot, initial it
			{
				stone = getNewStone();
			}

			synchronized (lock) {
				// make real movement to the pocket
				slingshot.getSlingPocket().offset(pocketOffsetX, pocketOffsetY);
				// movePocket accumulates offsets between frames. They are applied once here and
				// then cleared, under the lock movePocket takes, so no move is lost in between.
				pocketOffsetX = 0;
				pocketOffsetY = 0;
			}

			speed = getSpeedByPocketPosition(slingshot.getSlingPocket()
					.getLeft(), slingshot.getSlingPocket().getTop());
			stone.setShootingSpeed(speed);

			stone.setSpeedFrozen(false);// the speed of stone is not confirmed

			if (isLaserOn && showLaser) {
				// relocate aim point and redraw the laser curve
				locateAimedTagetObject(stone);
				adjustLaserCurve();
			}

			pocketMoved = false;
		}

		// Targets move, so the aim is relocated every frame. The curve is rebuilt only when the
		// aimed depth changes.
		if (showLaser && stone != null) {
			float lastZ = stone.getAimingPoint().getDepth();
			locateAimedTagetObject(stone);
			if (lastZ != stone.getAimingPoint().getDepth()) {
				adjustLaserCurve();
			}
		}

		if (status == GAME_SLINGSHOT_RELEASED)// slingshot released by the
												// player
		{
			// status stays RELEASED for several frames while the pocket springs back. This flag
			// makes the release steps run once per shot.
			if (slingEnabled) {// release the pocket once
				slingshot.getSlingPocket().recordReleaseXY();
				slingshot.getSlingPocket().release();

				gameImpl.playShoot();

				if (isLaserOn) {
					// A press and release without a move since the last shot has no stone.
					if (stone != null) {
						stone.setLaserAimed(true);
					}
					showLaser = false;
					recycleAllLaserDots();
				}

				gameImpl.sendMessage(GameActivity.GAME_REMOVE_ONTOUCH_LISTENER);
				slingEnabled = false;
			}

			// The stone leaves only once the pocket has returned to or above its rest height.
			// slingEnabled then re-arms it for the next pull.
			if (slingshot.getSlingPocket().getTop() <= slingshot
					.getSlingPocket().getInitY()) {
				shoot();
				// put slingshot pocket back in center
				slingshot.getSlingPocket().reset();
				gameImpl.sendMessage(GameActivity.GAME_ADD_ONTOUCH_LISTENER);
				slingEnabled = true;
				status = GAME_PREPARE;
			}
		}

		// update flying stones
		updateAllStonesStatus();

		for (int i = 0; i < bullLanes.size(); i++) {
			Lane lane = bullLanes.get(i);
			if (lane.getObjectList().size() > 0) {
				// recycle bulls that left the screen or should be recycled
				Iterator<TargetObject> itor = lane.getObjectList().iterator();

				while (itor.hasNext()) {
					Bull bull = (Bull) itor.next();
					// The bull is removed from its lane before it is pooled, so it is never in a
					// lane and in recycledBulls at once.
					if (isBullOutOfSceen(bull, lane) || bull.isShouldBeRecycled()) {
						itor.remove();
						recycleBull(bull);
					}
				}

			} else {
				// A lane is marked inactive only on a frame where it is already empty. A lane
				// emptied just now stays active until the next frame.
				lane.setActive(false);
			}

		}

		// mole code
		for (int i = 0; i < moleLanes.size(); i++) {

			Lane lane = moleLanes.get(i);
			if (lane.getObjectList().size() > 0) {
				// recycle moles that are ready for it
				Iterator<TargetObject> itor = lane.getObjectList().iterator();

				while (itor.hasNext()) {

					Mole mole = (Mole) itor.next();
					if (mole.isReadyForRecycle()) {
						recycledMoles.add(mole);
						itor.remove();
					}
				}
			} else {
				lane.setActive(false);
			}
		}

	}

	private boolean isBullOutOfSceen(Bull bull, Lane lane) {

		return (bull.getLeft()+bull.getSkin().getWidth()/2) < lane.getLeftmostVisibleX()
				|| (bull.getLeft()-bull.getSkin().getWidth()/2) > lane.getRightmostVisibleX();
		
	}

	private void updateAllStonesStatus() {
		Iterator<Stone> itor = flyingStones.iterator();
		while (itor.hasNext()) {

			Stone stone = itor.next();
			// Stone status 1 means flying, 2 means the touch point is fading after a ground hit,
			// and 0 means idle.
			if (stone.getStatus() == Stone.STATUS_SHOOTING) {
				this.locateAimedTagetObject(stone);
				// stone reached its aiming point
				if (stone.getAimingPoint().getTime() < stone.getAnimaZ()
						.getSteps()) {
					stone.stopMoving();
					// Exact comparison with the ground value that locateAimedTagetObject sets when
					// no target is found.
					if (stone.getAimingPoint().getTop() == GameConstant.screenHeight) {
						// hit the ground at the screen bottom
						stone.getTouchPoint().reset();
						stone.getTouchPoint()
								.synWithAimPoint(stone.getAimingPoint());
						stone.getTouchPoint().startFading();
						stone.setStatus(Stone.STATUS_WAIT_FOR_FADING);

					}

					else {
						stone.getAimingPoint().getTargetObject().onShot(
								slingshot.getStatus() == Slingshot.STATUS_GOLD,
								stone.isLaserAimed());
						stone.setStatus(Stone.STATUS_PREPARE);
						itor.remove();
						recycleStone(stone);
					}

					stone.reset();

					if (slingshot.getStatus() == Slingshot.STATUS_GOLD) {
						// goldShotCount is incremented when a shot is fired. Gold mode ends on the
						// landing at which the count equals maxGoldShot exactly.
						if (goldShotCount == GameConstant.maxGoldShot) {
							slingshot.updateStatus(Slingshot.STATUS_WOOD);
							goldShotCount = 0;
						}
					}
				}
			} else {
				if (stone.getStatus() == Stone.STATUS_WAIT_FOR_FADING) {
					if (stone.getTouchPoint().getStatus() == TouchPoint.STATUS_FADING_STOPPED) {
						stone.setStatus(Stone.STATUS_PREPARE);
						itor.remove();

						recycleStone(stone);
					}
				}
			}
		}
	}

	private void recycleStone(Stone stone) {
		recycledStones.add(stone);
	}

	private void shoot() {
		if (stone != null) {
			stone.moveToShootingPoint();
			stone.start();
			stone.setStatus(Stone.STATUS_SHOOTING);
			flyingStones.add(stone);
			// Clearing the field makes the next pull fetch a fresh stone.
			stone = null;

			if (slingshot.getStatus() == Slingshot.STATUS_GOLD) {
				goldShotCount++;// add gold shot count by one
			}
		}
	}

	private float ratioZY = 0, ratioX = 0;

	/**
	 * 1.assign speed of three dimension by offset of slingPocket
	 * 
	 * @param x
	 * @param y
	 * @return Speed
	 */
	private Speed getSpeedByPocketPosition(float x, float y) {
		// Pulling the pocket below its rest point gives a negative dy and a positive dz. A pull
		// all the way to the screen bottom gives dz = MAX_Z. Every call overwrites and returns the
		// same Speed instance.
		float dx = slingshot.getSlingPocket().getInitX() - x;
		float dy = slingshot.getSlingPocket().getInitY() - y;
		float dz = -dy * ratioZY; // 上移
		float speedz = GameConstant.SPEED_Z;
		float t = dz / speedz;

		float x1 = dx * ratioX;

		float speedy = 0;
		if (t != 0) {// vertical speed needed to land at the computed time
			// Picks speedy so that speedy*t + gravity*t*t/2 equals MAX_Y_OFFSET, which makes the
			// stone reach ground level at time t. With MAX_Y_OFFSET 123, a 41 px pull gives
			// dz = 800 and t of about 11.43, so speedy = (123 - 78.4)/11.43, about 3.9.
			speedy = (MAX_Y_OFFSET - GameConstant.gravity * t * t / 2) / t;
		} else {// pocket not pulled back: no depth movement
			// Guards the division by t. With no depth movement, t = 3 only serves as the divisor
			// for speedx.
			speedz = 0;
			t = 3;
		}
		float speedx = x1 / t;

		speed.setSpeed(speedx, speedy, speedz);

		return speed;

	}

	protected void runAllAnimas() {
		runCellAnimas(slingshot.getSlingPocket());

		for (int i = 0; i < flyingStones.size(); i++) {
			Stone stone = flyingStones.get(i);
			if (stone.getStatus() == Stone.STATUS_SHOOTING) {
				runCellAnimas(stone);
			}

			// Touch points are animated and drawn for every listed stone, so a fade continues
			// after the stone stops.
			runCellAnimas(stone.getTouchPoint());
		}

		Iterator<Lane> itorLane = bullLanes.iterator();
		while (itorLane.hasNext()) {
			Lane lane = itorLane.next();
			Iterator<TargetObject> itorBull = lane.getObjectList().iterator();
			while (itorBull.hasNext()) {
				Bull bull = (Bull) itorBull.next();
				runCellAnimas(bull);
			}
		}
	}

	protected void drawing(ViewRender canvas) {
		// Lanes are sorted nearest first, so they are drawn from the back to get far-to-near
		// painting. The slingshot comes last and stays on top.
		int count = laneList.size() - 1;
		for (int i = count; i >= 0; i--) {
			Iterator<TargetObject> itorObj = laneList.get(i).getObjectList()
					.iterator();
			while (itorObj.hasNext()) {
				TargetObject obj = itorObj.next();

				this.renderCell(canvas, obj);
			}
		}

		if (showLaser) {
			count = laserCurveList.size() - 1;
			// The curve was built near to far with the aiming point last, so reverse order draws
			// the far end first.
			for (int i = count; i >= 0; i--) {
				renderCell(canvas, laserCurveList.get(i));// draw laser curve
			}

		}

		for (int i = 0; i < flyingStones.size(); i++) {
			Stone stone = flyingStones.get(i);
			if (stone.getStatus() == Stone.STATUS_SHOOTING) {
				this.renderCell(canvas, stone);
			}

			this.renderCell(canvas, stone.getTouchPoint());
		}

		slingshot.drawing(canvas);
	}

	protected void postSynModel() {
		// add new bull when the countdown runs out
		nextBullCount--;

		// The timed spawn needs fewer than MAX_BULL_COUNT bulls. The branch below spawns at once
		// whenever no bull is left, and it does not restart the countdown.
		if (nextBullCount <= 0 && getBullCount() < GameConstant.MAX_BULL_COUNT) {
			addNextBull();
			updateNextBullCount();
		}

		else if ((getBullCount() <= 0)) {
			addNextBull();

		}

		nextMoleCount--;
		if (nextMoleCount <= 0 && getMoleCount() < GameConstant.MAX_MOLE_COUNT) {
			// A mole appears only when the countdown reaches exactly 0 on this frame. The initial
			// -1, or the 0 set by reset(), becomes -1 or less, so that frame only draws a new
			// countdown. A countdown that ran out while a mole was still present does the same.
			if (nextMoleCount > -1) {
				addNextMole();
			}
			updateNextMoleCount();
		}

		// Checked last, so any spawns made this frame are undone by reset() in the same frame.
		if (resetFlag) {// if resetflag is true
			reset();
		}

	}

	private void updateNextMoleCount() {
		int index = random.nextInt(GameConstant.moleShowIntervals.length);
		nextMoleCount = GameConstant.moleShowIntervals[index];
	}

	private void updateNextBullCount() {

		int index = random.nextInt(GameConstant.bullShowIntervals.length);
		nextBullCount = GameConstant.bullShowIntervals[index];
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getProperty(AnimationStub stub) {
		return 0;
	}

	public void onAspect(AnimationStub stub, float offset) {

	}

	public void setProperty(AnimationStub stub, float property) {

	}

	/**
	 * The hit box is centred on the pocket's left/top with half its skin size each way. The edges
	 * themselves do not count.
	 */
	public boolean isTouched(float lastTouchX, float lastTouchY) {

		boolean checkX = false;
		if (slingshot.getSlingPocket().getLeft()
				- slingshot.getSlingPocket().getSkin().getWidth() / 2 < lastTouchX) {
			if (slingshot.getSlingPocket().getLeft()
					+ slingshot.getSlingPocket().getSkin().getWidth() / 2 > lastTouchX) {
				checkX = true;
			}
		}

		boolean checkY = false;
		if (slingshot.getSlingPocket().getTop()
				- slingshot.getSlingPocket().getSkin().getHeight() / 2 < lastTouchY) {
			if (slingshot.getSlingPocket().getTop()
					+ slingshot.getSlingPocket().getSkin().getHeight() / 2 > lastTouchY) {
				checkY = true;
			}
		}

		return checkX && checkY;

	}

	private boolean slingEnabled = true;

	/**
	 * @return the scorelayer
	 */
	public ScoreLayer getScorelayer() {
		return scorelayer;
	}

	/**
	 * @param scorelayer
	 *            the scorelayer to set
	 */
	public void setScorelayer(ScoreLayer scorelayer) {
		this.scorelayer = scorelayer;
	}

	/**
	 * @return the bgLayer
	 */
	public BackgroundLayer getBgLayer() {
		return bgLayer;
	}

	/**
	 * @param bgLayer
	 *            the bgLayer to set
	 */
	public void setBgLayer(BackgroundLayer bgLayer) {
		this.bgLayer = bgLayer;

	}

	/**
	 * Move the slingshot pocket with finger
	 * 
	 * @param offsetX
	 * @param offsetY
	 */
	public void movePocket(float offsetX, float offsetY) {
		synchronized (lock) {
			// Several moves that arrive before the next frame add up. preSynModel consumes them.
			pocketOffsetX += offsetX;
			pocketOffsetY += offsetY;
			pocketMoved = true;

			if (isLaserOn) {
				showLaser = true;
			}
		}
	}

	/**
	 * Pools any bulls and moles still in lanes. Their lanes are marked inactive on the next
	 * preSynModel once empty.
	 */
	public void startLevel(GameLevel level) {
		this.reset();
		this.gameLevel = level;

		initCactus();

		for (int i = 0; i < bullLanes.size(); i++) {
			Iterator<TargetObject> itor = bullLanes.get(i).getObjectList()
					.iterator();
			while (itor.hasNext()) {
				Bull bull = (Bull) itor.next();
				itor.remove();
				recycledBulls.add(bull);
			}
		}

		for (int i = 0; i < moleLanes.size(); i++) {

			Lane lane = moleLanes.get(i);
			if (lane.getObjectList().size() > 0) {
				Iterator<TargetObject> itor = lane.getObjectList().iterator();
				while (itor.hasNext()) {

					Mole mole = (Mole) itor.next();
					recycledMoles.add(mole);
					itor.remove();
				}
			}
		}

	}

	private RandomUtil moleLanesRandom = null;
	private RandomUtil cactusLanesRandom = null;

	private Frame laserDotFrame;

	private int nextMoleCount = -1;

	private boolean resetFlag = false;

	private int bullCount = 0;

	private int moleCount = 0;

	private int getBullCount() {
		bullCount = 0;
		for (int i = 0; i < bullLanes.size(); i++) {
			bullCount += bullLanes.get(i).getObjectList().size();
		}
		return bullCount;
	}

	private int getMoleCount() {
		moleCount = 0;
		for (int i = 0; i < moleLanes.size(); i++) {
			moleCount += moleLanes.get(i).getObjectList().size();
		}
		return moleCount;
	}

	/**
	 * 1.initial Cactus array with two type skin 2.spread the cactus over random cactus lanes
	 */
	private void initCactus() {

		recycleAllCactus();
		// randomly set for each game
		if (cacLanesRandom == null) {
			cacLanesRandom = new RandomUtil(cactusLanes.size());
		} else {
			cacLanesRandom.reset();
		}

		int index = random.nextInt(GameConstant.cactusNumbers.length);

		int num = GameConstant.cactusNumbers[index];

		for (int i = 0; i < num; i++) {
			Cactus cactus = recycledCactus.removeLast();
			if (cactus == null) {
				cactus = new Cactus(perspective3d, gameImpl);
			}
			// alternate two forms of cactus
			FrameSkin skin = cactusSkins[i % cactusSkins.length];
			cactus.setSkin(skin);// set current cactus skin

			cactus.setTop(GameConstant.screenHeight - cactus.getSkin().getHeight()
					/ 2.0f);
			int laneIndex = cacLanesRandom.getNextElement();
			Lane lane = cactusLanes.get(laneIndex);

			lane.addObject(cactus);
			cactus.setDepth(lane.getDepth());
			float range = lane.getRightmostVisibleX()
					- lane.getLeftmostVisibleX() - cactus.getSkin().getWidth();

			// The i-th cactus falls in the i-th of num equal slices, plus a random spot inside
			// that slice. With visible edges 0 and 800, width 100 and num 4, the slice is 175, so
			// cactus 2 lands at 400 to 575. A num of 0 places nothing.
			float x = lane.getLeftmostVisibleX() + cactus.getSkin().getWidth()
					/ 2.0f + (i) * range / num + random.nextFloat() * range
					/ num;

			cactus.setLeft(x);

		}

	}

	private void recycleAllCactus() {
		for (int i = 0; i < cactusLanes.size(); i++) {
			Iterator<TargetObject> itor = cactusLanes.get(i).getObjectList()
					.iterator();
			while (itor.hasNext()) {
				Cactus cactus = (Cactus) itor.next();
				itor.remove();
				recycledCactus.add(cactus);
			}
		}
	}

	private void addNextMole() {
		// init a mole

		Lane lane = null;
		// find none-active lane
		for (int i = 0; i < moleLanes.size(); i++) {
			int index = moleLanesRandom.getNextElement();
			lane = moleLanes.get(index);
			if (!lane.isActive()) {
				break;
			}
		}

		if (lane != null) {

			Mole mole = recycledMoles.removeLast();
			if (mole == null) {
				mole = new Mole(perspective3d, gameImpl);
				mole.setMoleNormalSkin(moleNormalSkin);
				mole.setMoleHitSkin(moleHitSkin);
				mole.setSkin(moleNormalSkin);
				mole.setHoleSkin(moleHoleSkin);
			}

			mole.reset();
			// put mole on the ground line at the bottom of the screen
			mole.setTop(GameConstant.screenHeight - mole.getSkin().getHeight()
					/ 2.0f);

			// set mole's depth same as the lane's depth
			mole.setDepth(lane.getDepth());
			// add mole to the lane
			lane.addObject(mole);
			lane.setActive(true);

			float range = lane.getRightmostVisibleX()
					- lane.getLeftmostVisibleX() - mole.getSkin().getWidth();
			// Keeps the whole mole inside the visible span. The left edge plus half the width, up
			// to that plus range.
			mole.setLeft(lane.getLeftmostVisibleX() + mole.getSkin().getWidth()
					/ 2.0f + random.nextFloat() * range);

		}

	}

	public void recycleBull(Bull bull) {
		recycledBulls.add(bull);// add the bull to be recycled!
	}

	public void timePassedActions(int totalSeconds) {
	}

	private void recycleAllLaserDots() {
		int size = laserCurveList.size();
		// The size is read first because removeLast shrinks the list. The aiming point is in the
		// list too, but it is dropped rather than pooled.
		for (int i = 0; i < size; i++) {
			DrawAble3d item = laserCurveList.removeLast();
			if (item instanceof LaserDot) {
				recycledLaserDots.add((LaserDot) item);
			}
		}
	}

	private void adjustLaserCurve() {
		if (stone != null) {

			this.recycleAllLaserDots();
			int t = 0;
			while (t < stone.getAimingPoint().getTime()) {
				// A dot every 2 steps from t = 2. The last dot can pass the aiming time by 1. Dots
				// below the screen end the curve early.
				t = t + 2;

				LaserDot dot = recycledLaserDots.removeLast();

				if (dot == null) {
					dot = new LaserDot(perspective3d);
					dot.setSkin(laserDotSkin);
				}
				float x = stone.getStoneX(t);
				float y = stone.getStoneY(t);
				float z = stone.getStoneZ(t);
				if (y > GameConstant.screenHeight)
					break;
				dot.setLeft(x);
				dot.setTop(y);
				dot.setDepth(z);
				laserCurveList.add(dot);

			}
			// The aiming point is appended after the dots so it is part of the drawn curve.
			laserCurveList.add(stone.getAimingPoint());

		}

	}

	/**
	 * check out the aim-point of stone & judge the aimed target object
	 * 
	 * @param stone
	 * @return TargetObject the aimed object
	 */
	private TargetObject locateAimedTagetObject(Stone stone) {
		TargetObject obj = null;
		for (int i = 0; i < laneList.size() && obj == null; i++) {
			Iterator<TargetObject> itorObj = laneList.get(i).getObjectList()
					.iterator();
			while (itorObj.hasNext()) {
				TargetObject tmpObj = itorObj.next();
				// Lanes are scanned nearest first, so the first aimed object at or beyond the
				// stone's depth wins.
				if (tmpObj.getDepth() >= stone.getDepth()) {
					if (isAimedAt(tmpObj, stone)) {
						obj = tmpObj;
						break;
					}
				}
			}
		}

		// When nothing is aimed, the aiming point falls to the ground at screenHeight.
		// updateAllStonesStatus relies on that exact value to tell a ground hit from a target hit.
		if (obj == null) {
			float t = getReachGroundTime(stone);
			if (stone.getAimingPoint().getTargetObject() != null) {
				stone.getAimingPoint().getTargetObject().setAimed(false);
			}
			stone.getAimingPoint().setPosition(stone.getStoneX(t),
					GameConstant.screenHeight, stone.getStoneZ(t));

			stone.getAimingPoint().setTargetObject(null);
			stone.getAimingPoint().setTime(t);
		}
		// update aiming point's skin
		stone.getAimingPoint().updateSkin();

		return obj;
	}

	/**
	 * Assign hitting object to stone when isAiming is true, otherwise try to
	 * auto aim at a nearby bull or mole
	 * 
	 * @param obj
	 * @param stone
	 * @return
	 */
	private boolean isAimedAt(TargetObject obj, Stone stone) {
		// Time at which the stone reaches the object's depth.
		float t = obj.getDepth() / stone.getShootSpeedZ();

		float x = stone.getStoneX(t);
		float y = stone.getStoneY(t);

		boolean isAiming = detectTouch(x, y, obj);
		// auto aim at a bull or mole close to the flight path

		if (!isAiming && stone.getStatus() == Stone.STATUS_PREPARE && stone.getAimingPoint().getTargetObject() != obj
				&& !stone.isSpeedFrozen()
				&& (obj instanceof Bull || obj instanceof Mole)) {

			float d = (float) Math.sqrt((x - obj.getLeft())
					* (x - obj.getLeft()) + (y - obj.getTop())
					* (y - obj.getTop()));
			if (d <= GameConstant.autoAimRadius) {

				x = obj.getLeft();
				float vx = stone.getInitSpeedX(t, x);

				y = obj.getTop();
				float vy = stone.getInitSpeedY(t, y);

				stone.setShootSpeedX(vx);
				stone.setShootSpeedY(vy);

				isAiming = true;
			}
		}

		if (isAiming) {
			// Freezing keeps this aim on later frames. preSynModel unfreezes it whenever the
			// pocket moves again.
			stone.setSpeedFrozen(true);

			stone.getAimingPoint().setPosition(x, y, obj.getDepth());
			if (stone.getAimingPoint().getTargetObject() != null) {
				stone.getAimingPoint().getTargetObject().setAimed(false);
			}

			stone.getAimingPoint().setTargetObject(obj);
			stone.getAimingPoint().setTime(t);
			obj.setAimed(true);
		}
		return isAiming;
	}

	/**
	 * judge the Alignment of Stone and hitting object&return whether the
	 * hitting is effective or not
	 * 
	 * @param x
	 * @param y
	 * @param obj
	 * @return
	 */
	private boolean detectTouch(float x, float y, TargetObject obj) {
		boolean touched = false;

		// Strict half-extent box. A point exactly on an edge is a miss.
		if (Math.abs(x - obj.getLeft()) >= obj.getSkin().getWidth() / 2.0f) {
			touched = false;
		}

		else if (Math.abs(y - obj.getTop()) >= obj.getSkin().getHeight() / 2.0f) {
			touched = false;
		}

		else {

			touched = true;
		}
		return touched;
	}

	private float getReachGroundTime(Stone stone) {
		return getReachGroundTime(stone.getShootSpeedY());
	}

	/**
	 * Solves 0.6*t*t + speedy*t - MAX_Y_OFFSET = 0 and keeps the positive root, where 0.6 is half
	 * of the gravity, 1.2. With speedy 0 and MAX_Y_OFFSET 123, t = sqrt(295.2)/1.2, about
	 * 14.3. Because c is negative while MAX_Y_OFFSET is positive, the square root never sees a
	 * negative value.
	 */
	private float getReachGroundTime(float speedy) {
		float t;
		float a = 0.6f;
		float b = speedy;
		float c = -MAX_Y_OFFSET;
		t = (-b + (float) Math.sqrt(b * b - 4 * a * c)) / (2 * a);
		return t;
	}

	/**
	 * toggle the laser on or off
	 */
	public void switchLaserState() {
		isLaserOn = !isLaserOn;
		// A curve shown while pulling goes with the laser; the next curve recycles its dots.
		showLaser = showLaser && isLaserOn;
	}

	public boolean isLaserOn() {
		return isLaserOn;
	}

	public void setLaserOn(boolean isLaserOn) {
		this.isLaserOn = isLaserOn;
	}

	public Slingshot getSlingshot() {
		return slingshot;
	}

	public void setResetFlag(boolean b) {
		resetFlag = b;
	}

}
