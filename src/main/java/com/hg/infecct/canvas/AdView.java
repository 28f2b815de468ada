/*
 * Banner layout whose clicks either open the more-games screen, when it is available, or launch a
 * viewer for the purchase link in Config.buyLinkUrl. Input is enabled at construction, so clicks
 * pass the BaseLayout dispatcher without waiting for a gate animation.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.hg.android.mg.MoreGames;
import com.hg.infecct.Config;
import com.hg.infecct.Main;
import com.hg.infecct.R;

public class AdView 
	extends BaseLayout 
{
	public AdView(Context context)
	{
		super(context);
		
		setInputAllowed(true);
	}
	
	public AdView(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        
        setInputAllowed(true);
    }
	
	@Override
	public void onClick(View caller)
	{
		switch(caller.getId())
		{
		case R.id.moregames_banner:
			{
				if (MoreGames.isMoreGamesAvailable())
				{
					MoreGames.displayMoreGames(Main.instance, null);
				}
			}
			break;
		case R.id.purchase_game:
			{
				Uri myUri = Uri.parse(Config.buyLinkUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
				// NEW_TASK lets startActivity run from a view's context rather than an activity;
				// NO_HISTORY keeps the opened page off the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
				getRootView().getContext().startActivity(intent);
			}
			break;
		}
	}
}
