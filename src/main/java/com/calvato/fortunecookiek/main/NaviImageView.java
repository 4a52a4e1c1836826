package com.calvato.fortunecookiek.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvato.fortunecookiek.database.DBAdapter;
import com.calvato.fortunecookiek.sound.SoundPoolSoundManager;
import com.calvato.fortunecookiek.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Draws one bitmap at (userX, userY). While RUNNING it steps through the static images array once
 * every mMoveDelay ms, then stops and shows a text chosen from the rows loaded by getDBData.
 */
public class NaviImageView extends View
{
	public static final int PAUSE = 0;//초기, 정지 중
	public static final int READY = 1;//게임 시작 준비 중
	public static final int RUNNING = 2;//게임 시작 중
	public static final int LOSE = 3;//게임 끝
	/**
	 * These bitmaps are static, so every instance of this view shares them and each setBitmap or
	 * setImages call replaces them for all instances.
	 */
	public static Bitmap image = null;
	public static Bitmap originImage = null;
	public static Bitmap [] images = null;

	DBAdapter mDbHelper;
	private WindowManager myWm;

	private int imageNum = 0;
	private float startX = 0;//클릭하여 이동할때 사용하는 x축 시작포인트.
	private float startY = 0;//클릭하여 이동할때 사용하는 y축 시작포인트.
	private float userX = 0;//사용자 위치 x축
	private float userY = 0;//사용자 위치 y축
	static final int TOUCH_TOLERANCE = 4;
	private long mLastMove;//경과 시간 검출
	private long mMoveDelay = 600;//1 frame = 600ms.
	private int mMode = READY;//현재 모드 설정

	private String targetColumn = "content1";//content1 | content2
	
	private boolean translatioYn = false;//번역 작업 여부
	private Button mButton;//시작하기 버튼. 
	private Button mButtonLeft;//시작하기 버튼왼쪽(번역하기) 
	private Button mTButton;//번역하기 버튼
	private Button mTButtonCenter;//번역하기 버튼(중앙에 있을 때)
	
	private TextView mText;//text page	
	private int oldTextNum;//이전에 표시된  텍스트 번호.
	
	private boolean moveYn = false;

	private SoundPoolSoundManager spsManager;//음향 메니저
	private AudioManager mAudioManager;//소리모드 체크
	
	Cursor mCursor;
	private RefreshHandler mRedrawHandler = new RefreshHandler();
	
	ArrayList<HashMap<String, String>> mList;
	Vector<String> columnNames;

	public NaviImageView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NaviImageView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NaviImageView(final Context context) {
		super(context);
	}

	/** Changes the image once per frame interval while running. */
	public void update() {
		// The loop keeps running only while the mode is RUNNING. The handler calls update again,
		// which schedules the next tick, so the loop ends once changeImage sets LOSE.
		if (mMode == RUNNING) {
			long now = System.currentTimeMillis();
			// The comparison is strict. A tick that arrives exactly mMoveDelay ms after the last
			// change does not advance the image.
			if (now - mLastMove > mMoveDelay) { 
				changeImage();
				mLastMove = now;
			}
			mRedrawHandler.sleep(mMoveDelay);
		}
	}

	public void setBitmap(Bitmap temp, WindowManager wm){
		myWm = wm;
	   	image = getResizeImg(temp);
	   	originImage = image;
		// getResizeImg scales to exactly the display size, so this centring offset comes out as 0.
		// For example, 480 - 480 = 0, and 0 / -2 = 0. This sets myWm, which getResizeImg needs, so
		// setBitmap must run before changeImage.
		this.startX = this.userX = (image.getWidth() - wm.getDefaultDisplay().getWidth())/-2;
		this.startY = this.userY = (image.getHeight() - wm.getDefaultDisplay().getHeight())/-2;
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		if(image != null)
		canvas.drawBitmap(image, userX, userY, null);
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		if(moveYn){			
			float x = event.getX();//move 및 down Event 처리의 경우 X좌표값. 
			float y = event.getY();//move 및 down Event 처리의 경우 Y좌표값. 
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: //클릭시												
				setUserNavi(x, y);			
				break; 
			case MotionEvent.ACTION_UP: //업시
				clearStartPoint();
				invalidate();		
				break;
			case MotionEvent.ACTION_MOVE: //무브 처리
				processNavi(x, y);	
				setUserNavi(x, y);
				invalidate();
				break;
			default:
				break;
			}		
		}
        return true;//false 반환시 이벤트 버블링 때문에 다른 뷰에 전달되므로 지금은 Y or N 값을 둘다 반환 하지 않음.
	}		
	
	private void processNavi(float x, float y) {
		// Only vertical drag moves the image, and x is used only in the tolerance check. Both
		// branches amount to userY += y - startY, so start 100 and y 130 gives +30. The start
		// point is reset on every move, so events that move 4 px or less are dropped.
		if (Math.abs(startX - x) > TOUCH_TOLERANCE || Math.abs(startY - y) > TOUCH_TOLERANCE) {			
				if (startY < y) //클리시 한 위치보다 더 아래인경우(아래로 드래그할 경우)
					userY =  userY + (y-startY); //결과적으로 y축이 이동하는데 이때 기존에 클릭한 화면 좌표값만큼 이동
				else //클리시 한 위치보다 더 위인 경우(위로 드래그할 경우)
					userY =  userY - (startY-y); //결과적으로 y축이 이동하는데 이때 클릭한 화면 좌표값만큼 이동				
		}
	}
	
	private void setUserNavi(float x, float y) {
		startX = x;
		startY = y;
	}	
	
	private void clearStartPoint() {
		startY = 0;
		startX = 0;
	}
	
	/** Moves the item's one position */
	public void move() {	
		userX += 1;
		userY += 1;
		if(userX > 200 || userY > 200){
			userX = startX;
			userY = startY;			
			mMode = LOSE;
		}		
	}
	
	/** Shows the next image; after the last one, ends the run and shows the text. */
	public void changeImage() {			
		// imageNum is the index of the next image. With 3 images, ticks 1 to 3 show images 0, 1
		// and 2, and tick 4 keeps image 2, resets to 0 and reveals the text. An empty array ends
		// the run on the first tick.
		if(imageNum < images.length){
			image = getResizeImg(images[imageNum]);
			imageNum++;
		}else{
			if(images.length > 0)
				image = getResizeImg(images[images.length-1]);//가장 마지막 이미지
			imageNum = 0;
			mMode = LOSE;
			mText.setVisibility(View.VISIBLE);
		}					
	}
	
	public void setMText(TextView text){
		mText = text;
	}
	
	public void setMButton(Button button){
		mButton = button;	
		mButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// The mode must be RUNNING before update() is called, or update schedules
						// nothing. Passing -1 picks a random row.
						mMode = RUNNING;	
						mText.setVisibility(View.INVISIBLE);
						invalidate();
						setTextWithDBdata(Locale.getDefault().getLanguage(), -1);
						//효과음 적용(소리모드 인경우만)	
						if (getSoundMode() == AudioManager.RINGER_MODE_NORMAL) {
							spsManager.playSound(SoundPoolSoundManager.SOUND_1);
						}
						update();
						if(isTranslatioYn()){
							mButton.setVisibility(View.GONE);
							mButtonLeft.setVisibility(View.VISIBLE);
							mTButton.setVisibility(View.VISIBLE);
						}
					}				
				}
		);
	}
	
	public void setMButtonLeft(Button button){						
		mButtonLeft = button;	
		mButtonLeft.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mMode = RUNNING;	
						mText.setVisibility(View.INVISIBLE);						
						invalidate();
						setTextWithDBdata(Locale.getDefault().getLanguage(), -1);
						//효과음 적용(소리모드 인경우만)	
						if (getSoundMode() == AudioManager.RINGER_MODE_NORMAL) {
							spsManager.playSound(SoundPoolSoundManager.SOUND_1);
						}
						update();
						if(isTranslatioYn()){
							mTButton.setVisibility(View.VISIBLE);
						}
					}				
				}
		);
	}
	
	public void setMTButton(Button button){
		mTButton = button;
		mTButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mText.setVisibility(View.INVISIBLE);						
						// Switches between content1 and content2 and re-renders the same row
						// through oldTextNum, so the text is translated rather than replaced.
						targetColumn = targetColumn.equals("content1")?"content2":"content1";
						setTextWithDBdata(Locale.getDefault().getLanguage(), oldTextNum);
						mText.setVisibility(View.VISIBLE);						
					}
				}
		);	
	}

	public void setMTButtonCenter(Button button){
		mTButtonCenter = button;
		mTButtonCenter.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						mText.setVisibility(View.INVISIBLE);						
						targetColumn = targetColumn.equals("content1")?"content2":"content1";
						setTextWithDBdata(Locale.getDefault().getLanguage(), oldTextNum);
						mText.setVisibility(View.VISIBLE);						
					}
				}
		);	
	}
	
	public boolean isTranslatioYn() {
		return translatioYn;
	}

	public void setTranslatioYn(boolean translatioYn) {
		this.translatioYn = translatioYn;
	}

	public void setRLayout(RelativeLayout rl) {
	}
	
	/**
	 * htfNum selects the row. A value of -1 or one at or beyond the list size falls back to a
	 * random row.
	 */
	public void clickEffect(int htfNum){
		mButton.setVisibility(View.GONE);
		mMode = RUNNING;	
		mText.setVisibility(View.INVISIBLE);
		invalidate();				
		setTextWithDBdata(Locale.getDefault().getLanguage(), htfNum);
		//효과음 적용(소리모드 인경우만)	
		if (getSoundMode() == AudioManager.RINGER_MODE_NORMAL) {
			spsManager.playSound(SoundPoolSoundManager.SOUND_1);
		}
		update();	
		if(isTranslatioYn()){
			mTButton.setVisibility(View.GONE);
			mTButtonCenter.setVisibility(View.VISIBLE);
			invalidate();
		}
	}	
	
	public void setImages(Bitmap [] images){
		NaviImageView.images = images;
	}
	
	public int getMListSize(){
		// Returns -1 when nothing has been loaded yet, so callers can tell that apart from an
		// empty table.
		return mList != null ? mList.size() : -1;
	}
	
	  /**
     * 
     * Resize the image to fit in the screen resolution.
     * @param temp original Bitmap image
     * @return Bitmap resized Bitmap image.
     */
    public Bitmap getResizeImg(Bitmap temp) {    	
        int wmW = myWm.getDefaultDisplay().getWidth(); 
        int wmH = myWm.getDefaultDisplay().getHeight();        
        // Stretches the bitmap to the full display size and ignores its aspect ratio.
        Bitmap reSizeImg = Bitmap.createScaledBitmap(temp, wmW, wmH, true);       
        return reSizeImg;
    }
    
    public void setSpsManager(SoundPoolSoundManager spsManager) {
		this.spsManager = spsManager;
		spsManager.init();
	}

	public void setMAudioManager(AudioManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	/**
	 * A value of 2 is AudioManager.RINGER_MODE_NORMAL, so effects play only in normal ringer mode.
	 */
	public int getSoundMode() {
		return mAudioManager.getRingerMode();
	}

	class RefreshHandler extends Handler {
		public void handleMessage(Message msg) {
			update();
			invalidate();
		}

		public void sleep(long delayMills) {
			// Removing any pending message first keeps at most one refresh queued, so repeated
			// update calls do not speed up the frame rate.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}
	}

	public void startDB(Context topCont, String msgLang){
		mDbHelper = new DBAdapter(topCont);
		// "0" means follow the device language.
		if(msgLang.equals("0"))
			mDbHelper.open(Util.getLocalValue(getContext(), Locale.getDefault().getLanguage()));//현재 Local 값으로 설정
		else
			mDbHelper.open(Util.getLocalValue(getContext(), msgLang));//사용자가 설정한 Local 값으로 설정		
		getDBData();
	}
	
	public void getDBData(){
		mCursor = mDbHelper.fetchAllBooks();			

		mList = new ArrayList<HashMap<String, String>>();
		columnNames = new Vector <String>();	

		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				HashMap<String, String> item = new HashMap<String, String>();
				// 컬럼이름만.. 없는 부분이 있어서
				for (int j = 0; j < mCursor.getColumnCount(); j++) {
					try {
						Log.i(getClass().toString(), "---"+j+"---");
						if (!mCursor.isNull(j)) {
							// Null columns are left out, so a row map can lack a key or be empty.
							// setTextWithDBdata shows empty text for an empty map.
							item.put(mCursor.getColumnName(j), new String(mCursor.getString(j).getBytes(), "utf-8"));
						}
					} catch (UnsupportedEncodingException e) {							
						e.printStackTrace();
					}
					
				}
				mList.add(item);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
	}

	public void setTextWithDBdata(String inputVal, int htfNum){		
		String textData = "";
		//기존에 없는 번호값 또는 초기값(-1)을 입력 받았을경우 랜덤한 번호를 생성함.		
		int nextNum = (htfNum == -1) || (htfNum >= mList.size())  ? Util.getRandomVal(mList.size()) : htfNum;
		//텍스트 데이터 추출
		if(mList != null && mList.size() > 0){
			HashMap<String, String> item = mList.get(nextNum);
			if(item != null && !item.isEmpty()){
				try {
					textData = new String(item.get(targetColumn).getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		//가운데 정렬을 위해 필요한 스페이스를 추가 		
		textData = Util.rPad(textData, 30, " ");		
		// The row is remembered so the translate buttons can show the other column of the same
		// row.
		oldTextNum = nextNum;
		mText.setText(textData);
	}	
	
	public void closeDB(){
		if(mDbHelper != null)
			mDbHelper.close();
	}

	/**
	 * This releases the DB and the sound pool. restart() rebuilds the sound pool afterwards, but
	 * the DB stays closed until startDB runs again.
	 */
	public void finalize(){//인스턴스 파괴 시점 미세 조정
		//DB Close
		closeDB();
		//음원 해제
		if(spsManager != null)
			spsManager.release();
	}
	
	public void restart(){//finalize로 날라갔던 sound poll인스턴스를 복구하기 위함. finalize이후에만 실행되어야 함. 
		if(spsManager != null)
			spsManager.reInit();
	}
}
