/*
 * RelativeLayout base for menu screens that blocks user input until an animated pair of gate
 * views, leftGate and rightGate, has opened. On attach it puts a click and a key dispatcher on
 * every view in the window tree; while inputAllowed is false they drop clicks and swallow keys,
 * and allowed clicks get button feedback and go to the overridable onClick. A Gate runs one open
 * or close animation on the UI thread; closing ends by switching menu state, sending a game
 * command or running a Runnable. The XML gate attribute decides whether attaching animates open,
 * starts open or stays closed.
 */
package com.hg.infecct.canvas;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.hg.infecct.InfReciever;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.game.Game;
import com.hg.infecct.menu.Menu;

public class BaseLayout 
	extends RelativeLayout
	implements View.OnClickListener 
{
	/**
	 * Values of gateState, read once in onAttachedToWindow; GATE_OPENING is the default when the
	 * XML attribute is absent or unrecognised.
	 */
	private static final int GATE_OPENING = 0;
	private static final int GATE_OPEN    = 1;
	private static final int GATE_CLOSED  = 2;
	
	/**
	 * False until a gate finishes opening or the layout starts open; every new Gate resets it to
	 * false, so input stays blocked through and after a close.
	 */
	private boolean inputAllowed = false;
	private boolean gateIsOpened = false;
	private int gateState = GATE_OPENING;
	private View preferredFocus = null;
	private int initialFocus = -1;
	
	/**
	 * One gate animation run. Only the left animation carries the listener, so onAnimationEnd
	 * fires once per run, timed by the left gate alone.
	 */
	private class Gate
		implements Animation.AnimationListener
	{
		private static final int OPEN  = 1;
		private static final int CLOSE = 2;
		
		private int action = 0;
		
		/**
		 * Close-only actions, each skipped while left at its -1 or null default; onAnimationEnd
		 * runs them in the order layout switch, game command, runnable.
		 */
		protected int command = -1;
		protected int commandParam = -1;
		
		protected int toLayout = -1;
		
		protected Runnable runnable = null;
		
		/**
		 * Building a gate blocks input and clears gateIsOpened at once, before the animation has
		 * even been posted.
		 */
		private Gate(int action)
		{
			this.action = action;
			gateIsOpened = false;
			inputAllowed = false;
		}
		
		public void onAnimationStart(Animation animation) 
		{
			
		}
		
		public void onAnimationRepeat(Animation animation) 
		{
		}
		
		public void onAnimationEnd(Animation animation) 
		{
			switch(action)
			{
			case OPEN:
				{
					// The opened gates are hidden so they no longer cover the screen, and only
					// then is input enabled.
					findViewById(R.id.leftGate).setVisibility(View.INVISIBLE);
					findViewById(R.id.rightGate).setVisibility(View.INVISIBLE);
					gateIsOpened = true;
					inputAllowed = true;
				}
				break;
			case CLOSE:
				{
					if (toLayout != -1)
					{
						Menu.setMenuState(toLayout);
					}
					
					if (command != -1)
					{
						Game.onCommand(command, commandParam);
					}
					
					if (runnable != null)
					{
						runnable.run();
					}
				}
				break;
			}
		}
		
		public void start()
		{
			// Posted to the UI thread so start may be called from any thread; both gates are made
			// visible first because an open layout leaves them INVISIBLE.
			Main.instance.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					findViewById(R.id.leftGate).setVisibility(View.VISIBLE);
					findViewById(R.id.rightGate).setVisibility(View.VISIBLE);
					
					switch (action)
					{
						case OPEN:
						{
							Animation leftGate = AnimationUtils.loadAnimation(getContext(), R.anim.left_gate_open);
							Animation rightGate = AnimationUtils.loadAnimation(getContext(), R.anim.right_gate_open);
							
							leftGate.setAnimationListener(Gate.this);
							findViewById(R.id.leftGate).startAnimation(leftGate);
							findViewById(R.id.rightGate).startAnimation(rightGate);
						}
						break;
						case CLOSE:
						{
							Animation leftGate = AnimationUtils.loadAnimation(getContext(), R.anim.left_gate_close);
							Animation rightGate = AnimationUtils.loadAnimation(getContext(), R.anim.right_gate_close);
							
							leftGate.setAnimationListener(Gate.this);
							findViewById(R.id.leftGate).startAnimation(leftGate);
							findViewById(R.id.rightGate).startAnimation(rightGate);
						}
						break;
					}
				}
			});
		}
	}
	
	/**
	 * Put on every clickable view by addListeners; while input is blocked a click is ignored
	 * without feedback.
	 */
	private OnClickListener OnClickDispatcher = new OnClickListener()
	{
		public void onClick(View v)
		{
			if (isInputAllowed())
			{
				Main.instance.buttonFeedback(v);
				BaseLayout.this.onClick(v);
			}
		}
	};

	private OnKeyListener OnKeyDispatcher = new OnKeyListener()
	{
		public boolean onKey(View caller, int keyCode, KeyEvent event)
		{
			// Returning true consumes the key, so while input is blocked every key on a listened
			// view is swallowed; false lets normal key handling run.
			return !isInputAllowed();
		}
	};
	
	public BaseLayout(Context context) 
	{
		super(context);
	}
	
	public BaseLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setFocusable(true);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_hg_infecct_canvas_BaseLayout);
		
		final int N = a.getIndexCount();
		
		// Counts i from 0 to N-1; only attributes actually set in XML are visited.
		for (int i = -1; ++i < N; )
		{
			int attr = a.getIndex(i);
			
			switch (attr)
			{
			// initial focus view
			case R.styleable.com_hg_infecct_canvas_BaseLayout_initialFocus:
				initialFocus = a.getResourceId(attr, -1);
				break;
			// gate state
			case R.styleable.com_hg_infecct_canvas_BaseLayout_gate:
				{
					String gateState = a.getString(attr);
					
					// Matching ignores case; an unknown value leaves gateState as it was.
					if ("open".equalsIgnoreCase(gateState))
					{
						this.gateState = GATE_OPEN;
					}
					if ("opening".equalsIgnoreCase(gateState))
					{
						this.gateState = GATE_OPENING;
					}
					if ("closed".equalsIgnoreCase(gateState))
					{
						this.gateState = GATE_CLOSED;
					}
				}
				break;
			}
		}
		a.recycle();
	}
	
	/**
	 * Depth-first walk, children last to first; callers pass the window's root view, so views
	 * outside this layout get the dispatchers too.
	 */
	protected void addListeners(View root)
	{
		if (root instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup)root;
			for (int i = parent.getChildCount(); --i >= 0; )
			{
				addListeners(parent.getChildAt(i));
			}
		}
		
		// an AdapterView is always clickable but refuses click listeners
		if (root.isClickable() && !(root instanceof AdapterView))
		{
			root.setOnClickListener(OnClickDispatcher);
		}
		
		root.setOnKeyListener(OnKeyDispatcher);
	}
	
	public void closeGate(int gameCommand, int param)
	{
		// The command runs only when the closing animation ends, and input stays blocked
		// afterwards.
		Gate gate = new Gate(Gate.CLOSE);
		gate.command = gameCommand;
		gate.commandParam = param;
		
		gate.start();
	}
	
	public void closeGate(Runnable processToRun)
	{
		Gate gate = new Gate(Gate.CLOSE);
		gate.runnable = processToRun;
		
		gate.start();
	}
	
	public void closeGateAndRestart()
	{
		// After the gates close, sets a wakeup alarm on the elapsed-realtime clock to broadcast to
		// InfReciever 1500 ms later, then kills this process, so the pending broadcast outlives
		// it.
		closeGate(new Runnable()
		{
			@Override
			public void run() 
			{
				Context context = getContext();
				AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, InfReciever.class);
				PendingIntent pendingIntent = 
					PendingIntent.getBroadcast(context, 0, intent, 0);
				mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500, pendingIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
	
	public View getPreferredFocusItem()
	{
		// An explicit setPreferredFocusItem wins; otherwise the XML initialFocus id is looked up,
		// giving null when neither is set or the id is not found.
		View preferredFocusItem = this.preferredFocus;
		
		if (preferredFocusItem == null && initialFocus != -1)
		{
			preferredFocusItem = this.findViewById(initialFocus);
		}
		
		return preferredFocusItem;
	}
	
	public boolean isGateOpen()
	{
		return gateIsOpened;
	}
	
	public boolean isInputAllowed() 
	{
		return inputAllowed;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		addListeners(getRootView());
		
		// A GATE_CLOSED layout falls to the default case: gates stay as laid out and input stays
		// blocked.
		switch(gateState)
		{
			case GATE_OPENING:
			{
				openGate();
			}
			break;
			case GATE_OPEN:
			{
				findViewById(R.id.leftGate).setVisibility(View.INVISIBLE);
				findViewById(R.id.rightGate).setVisibility(View.INVISIBLE);
				inputAllowed = true;
				gateIsOpened = true;
			}
			break;
			default:
			{
			}
			break;
		}
		
		selectPreferredFocusItem();
	}
	
	public void onClick(View caller)
	{
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		// Detaching strips the dispatchers from the whole window tree and stores this layout in
		// Menu.rootView.
		removeListeners(getRootView());
		
		Menu.rootView = this;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus == true)
		{
			selectPreferredFocusItem();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Background frame animations restart only when the layout bounds change, not on every
		// layout pass.
		if (changed)
		{
			startBackgroundAnimations();
		}
	}
	
	public void openGate()
	{
		new Gate(Gate.OPEN).start();
	}
	
	protected void removeListeners(View root)
	{
		if (root instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup)root;
			for (int i = parent.getChildCount(); --i >= 0; )
			{
				removeListeners(parent.getChildAt(i));
			}
		}
		
		// an AdapterView is always clickable but refuses click listeners
		if (root.isClickable() && !(root instanceof AdapterView))
		{
			root.setOnClickListener(null);
		}
		
		root.setOnKeyListener(null);
	}
	
	public void selectPreferredFocusItem()
	{
		View preferredFocusItem = getPreferredFocusItem();
		if (preferredFocusItem != null)
		{
			preferredFocusItem.requestFocus();
		}
	}
	
	public void setInputAllowed(boolean state) 
	{
		inputAllowed = state;
	}
	
	public void setPreferredFocusItem(View preferredFocus)
	{
		this.preferredFocus = preferredFocus;
	}
	
	protected void startBackgroundAnimations()
	{
		startBackgroundAnimations(this);
	}
	
	protected void startBackgroundAnimations(ViewGroup viewGroup)
	{
		for (int i = viewGroup.getChildCount(); --i >= 0; )
		{
			View child = viewGroup.getChildAt(i);
			Drawable background = child.getBackground();
			if (background instanceof AnimationDrawable)
			{
				AnimationDrawable animationDrawable = (AnimationDrawable)background;
				// Stopping before starting makes an AnimationDrawable that is already running
				// start afresh; the recursion reaches nested groups.
				animationDrawable.stop();
				animationDrawable.start();
			}
			if (child instanceof ViewGroup)
			{
				startBackgroundAnimations((ViewGroup)child);
			}
		}
	}
	
	public void switchToLayout(int layoutID)
	{
		switchToLayout(layoutID, true);
	}
	
	public void switchToLayout(int layoutID, boolean closeGates)
	{
		// With closeGates false the menu state changes at once, with no animation and no change to
		// inputAllowed.
		if (closeGates)
		{
			Gate gate = new Gate(Gate.CLOSE);
			gate.toLayout = layoutID;
			
			gate.start();
		}
		else
		{
			Menu.setMenuState(layoutID);
		}
	}
}
