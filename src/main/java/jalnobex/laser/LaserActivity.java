/*
 * Adds a top bar to a BaseActivity: a coin counter beside a gem icon, back and minigames buttons
 * on the left, and a shop button at the bottom right. initScore computes the gem size and
 * position, which the other init methods reuse, so it must run first. Each init method loads an
 * asset bitmap at the button's size, registers it in bitmaps for recycling, and places an
 * ImageView in rootLayout. The coin text is re-read from MainMenuActivity on every resume and by
 * refreshScore.
 */
package jalnobex.laser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telvavan.bitmap.BitmapLoader;

public abstract class LaserActivity extends BaseActivity {
	protected TextView scoreView = null;
	protected int gemSize;
	protected int gemHeight;
	protected BitmapDrawable gemDrawable;
	protected int scoreX;
	protected int scoreY;
	protected int gemX;
	protected int gemY;
	protected ImageView gemView;

	protected int minigamesX;
	protected int minigamesY;
	protected int minigamesWidth;
	protected int minigamesHeight;
	protected BitmapDrawable[] minigamesDrawables = 
			new BitmapDrawable[2];
	protected ImageView[] minigamesViews = new ImageView[2];
	
	protected int backX;
	protected int backY;
	protected int backWidth;
	protected int backHeight;
	protected BitmapDrawable backDrawable;
	protected ImageView backButton;

	/**
	 * All sizes below are percentages of the static baseSize; for example, a baseSize of 100 gives
	 * gemSize 90 and gemY 10. initScore takes it from baseWidth.
	 */
	protected final int baseWidth = 100;
	protected final int baseHeight = baseWidth;
	protected static int baseSize;

	protected int shopX;
	protected int shopY;
	protected int shopWidth;
	protected int shopHeight;
	protected BitmapDrawable[] shopDrawables = 
			new BitmapDrawable[2];
	protected ImageView[] shopViews =
			new ImageView[2];

	protected SharedPreferences prefs;
	/**
	 * rootLayout must be non-null here because the score view is added to it directly, whereas
	 * createImageView would skip a null parent.
	 */
	protected final void initScore() {
		
		//Determinando el tamaño
		baseSize = baseWidth;
		gemSize = 90 * LaserActivity.baseSize / 100;
		gemHeight = gemSize;

		//Posicionamiento
		gemX = 98 * screenWidth / 100 - gemSize;
		gemY = 10 * LaserActivity.baseSize / 100;
		scoreX = gemX - gemSize/2 - gemSize/4;
		// With gemHeight 90, scoreY = 10 + 30 = 40, so the text sits a third of the way down the
		// gem.
		scoreY = gemY + gemHeight/3;

		//Gema
		resources = getResources();		
		gemDrawable = new BitmapDrawable(resources,BitmapLoader.loadAssetBitmap(resources, "laser/green_gem.png", null, gemSize, gemHeight));
		bitmaps.add(gemDrawable);
		gemView = this.createImageView(gemX, gemY, gemSize, gemHeight, gemDrawable, rootLayout);
		// This id is the anchor for the ALIGN_RIGHT rule on the score text.
		gemView.setId(949838);

		//Score
		scoreView = new TextView(this);
		// With gemSize 90, the text is 45 px tall and has 94 px of right padding. Because its
		// right edge aligns with the gem's, the digits end just left of the gem.
		scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gemHeight/2);
		scoreView.setText("" + MainMenuActivity.getCoins(this));
		scoreView.setPadding(0, 0, (int)(gemSize*1.05f), 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT,gemView.getId());
		params.topMargin = scoreY;
		rootLayout.addView(scoreView, params);
	}
	
	protected final void initMinigamesButton() {
		
		//Determinando el tamano
		minigamesWidth = gemSize;
		minigamesHeight = gemHeight;

		//Posicionamiento
		minigamesX = 2 * screenWidth / 100 + 1 * screenWidth / 100;
		minigamesX += gemSize;
		minigamesY = gemY;
		
		resources = getResources();

		// The loop runs only for index 0, so slot 1 of both arrays stays null.
		for(int i=0;i<=0;i++){
			//Imagenes
			minigamesDrawables[i] = new BitmapDrawable(
					resources,
					BitmapLoader.loadAssetBitmap(resources, "laser/minigames.png", null, minigamesWidth, minigamesHeight));
			bitmaps.add(minigamesDrawables[i]);
			minigamesViews[i] = this.createImageView(minigamesX, minigamesY, 
					minigamesWidth, minigamesHeight, minigamesDrawables[i], rootLayout);
			minigamesViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This activity is not finished, so onResume refreshes the coin count when the
					// user returns.
					Intent intent = new Intent(getApplicationContext(), MinigamesActivity.class); 
					startActivity(intent);
				}
			});
			}
		}
	protected final void initBackButton() {
		
		//Determinado size
		backWidth = gemSize;
		backHeight = gemHeight;
		
		//Posicionamiento
		backX = 2 * screenWidth / 100;
		backY = gemY;
		
		resources = getResources();
			backDrawable = new BitmapDrawable(
					resources,
					BitmapLoader.loadAssetBitmap(resources, "laser/back_button.png", null, backWidth, backHeight));
			bitmaps.add(backDrawable);
			backButton = this.createImageView(backX, backY, backWidth, backHeight, backDrawable, rootLayout);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
	}
	
	protected final void initShopButton() {
		//Determinando el tamano
		shopWidth = gemSize;
		shopHeight = gemHeight;

		//Posicionamiento
		shopX = gemX;
		// The shop button sits 6% of the height above the bottom edge. With screenHeight 1920:
		// 1920 - 90 - 115 = 1715.
		shopY = screenHeight - shopHeight
				- 6 * screenHeight / 100;
		
		resources = getResources();

		for(int i=0;i<=0;i++){
					//Imagenes
			shopDrawables[i] = new BitmapDrawable(
					resources,
					BitmapLoader.loadAssetBitmap(resources, "laser/tienda_0.png", null, shopWidth, shopHeight));
			bitmaps.add(shopDrawables[i]);
			shopViews[i] = this.createImageView(shopX, shopY, 
					shopWidth, shopHeight, shopDrawables[i], rootLayout);
			shopViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The free-coins screen opens on top of this one; coins earned there appear
					// when onResume runs on return.
					Intent intent = new Intent(getApplicationContext(), FreeCoinsActivity.class); 
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This re-reads the coins on every return, since other screens may have changed them.
		if(scoreView != null) {
			scoreView.setText("" + MainMenuActivity.getCoins(this));
		}
	}

	/**
	 * For callers that change the coins while this activity stays in front.
	 */
	public final void refreshScore() {
		if(scoreView != null) {
			scoreView.setText("" + MainMenuActivity.getCoins(this));
		}
	}
}
