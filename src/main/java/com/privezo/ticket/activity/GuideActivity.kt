package com.privezo.ticket.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.ViewPagerAdapter
import org.jetbrains.anko.startActivity

class GuideActivity :BaseActivity() {
    var moved=false
    private lateinit var views:MutableList<View>
    private lateinit var guide_viewpager:ViewPager
    private lateinit var start:Button
    override fun fillData()
    {
        guide_viewpager.adapter=ViewPagerAdapter(views,this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide)
        // First run: the wallet's guide dialog is still to be shown (WalletFragment clears it).
        if (getSharePreference("guide").isEmpty()) setSharePreference("guide", "true")
    }

    override fun onStart()
    {
        super.onStart()
        // The work inside once's run block builds the views before listeners and the adapter
        // use them. The lateinit fields would throw if this order were reversed.
        once.run { setupView()
            setListener()
            fillData()
            // Go to the home screen after 5 seconds unless the user has paged through the guide
            com.pawegio.kandroid.runDelayed(5000L,{
                if(isDestroyed||isFinishing)return@runDelayed
                if(!moved)
                {
                    this@GuideActivity.startActivity<HomeActivity>()
                    finish()
                }

            })
        }
    }

    override fun setListener()
    {
        start.setOnClickListener(object:View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                this@GuideActivity.startActivity<HomeActivity>()
                finish()
            }

        })
        guide_viewpager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener
        {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any scroll offset that reaches past the first page counts as the user having
                // moved, which cancels the automatic jump to home.
                if(position>0)moved=true
            }

            override fun onPageSelected(position: Int) {

            }

        })

    }

    override fun setupView()
    {

        var inflater=LayoutInflater.from(this)
        val view1=inflater.inflate(R.layout.guide_1,null)
        val view2=inflater.inflate(R.layout.guide_2,null)
        val view3=inflater.inflate(R.layout.guide_3,null)
        views=ArrayList()
        views.add(view1)
        views.add(view2)
        views.add(view3)
        guide_viewpager=findViewById(R.id.guide_viewpager) as ViewPager
        // The start button is on the third guide page only, so views must be inflated before the
        // listener is attached.
        start=view3.findViewById(R.id.start) as Button

    }
}
