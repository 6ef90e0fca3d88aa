/*
 * Shows server-supplied channel pictures in fixed image slots and opens DiscoverListActivity for
 * the tapped one. Inside getOnce().run, onStart collects eight regular and four special
 * ImageViews, then getData queries the channels and splits them by type into two lists kept sorted
 * by sort. Only after that split do setView load each picture and setListener bind each click, so
 * slot i always pairs with the i-th sorted channel of its list.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.mcxiaoke.koi.ext.hideSoftKeyboard
import com.privezo.ticket.R
import com.privezo.ticket.base.BaseFragment
import com.privezo.ticket.model.Channel
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import java.util.ArrayList
import java.util.Collections

class DiscoverFragment : BaseFragment() {
    /**
     * Index i here displays and opens showChannelList[i]; channelSpList pairs with
     * showChannelSpList the same way.
     */
    private val channelList = ArrayList<ImageView>()
    private val showChannelList = ArrayList<Channel>()
    private val channelSpList = ArrayList<ImageView>()
    private val showChannelSpList = ArrayList<Channel>()


    // Ascending by sort; equal values are never reported as equal
    private fun channelSort(list: MutableList<Channel>) {
        Collections.sort(list) { first, second ->
            if (first.sort < second.sort) -1 else 1
        }
    }

    private fun getData() {
        activity.api().queryChannel().execute {
            val list = it.list
            // With a total of zero, no picture is loaded and no slot gets a listener.
            if (it.total > 0) {
                for (channel in list) {
                    // type 1 fills the regular slots, type 2 the special ones
                    when {
                        channel.type == 1 -> {
                            this.showChannelList.add(channel)
                            // Re-sorting after each add keeps the list ordered at all times, e.g.
                            // sorts 3 then 1 give [1, 3].
                            channelSort(this.showChannelList)
                        }
                        channel.type == 2 -> {
                            this.showChannelSpList.add(channel)
                            channelSort(this.showChannelSpList)
                        }
                    }
                }
                // Both calls index the display lists, so they run only once every channel has been
                // placed and sorted.
                setView()
                setListener()

            }
        }
    }

    private fun setListener() {
        // Loops over channels rather than slots, so slots beyond the channel count get no
        // listener.
        for (i in showChannelList.indices) {
            channelList[i].setOnClickListener {
                val intent = Intent(activity, DiscoverListActivity::class.java)
                // The putExtra overload chosen needs Channel to be Parcelable or Serializable.
                intent.putExtra("channel", showChannelList[i])
                startActivity(intent)
            }
        }
        for (i in showChannelSpList.indices) {
            channelSpList[i].setOnClickListener {
                val intent = Intent(activity, DiscoverListActivity::class.java)
                intent.putExtra("channel", showChannelSpList[i])
                startActivity(intent)
            }
        }

        view!!.apply {
            // The safe call skips the listener if the layout lacks this view.
            this.findViewById<LinearLayout>(R.id.stock_buy_back)?.let {
                it.setOnClickListener {
                    this@DiscoverFragment.hideSoftKeyboard()
                }
            }
        }


    }

    private fun setView() {

        for (i in showChannelList.indices) {
            // For listPic "a.png" the URL is Constant.HOST followed by banner/pic?fileName=a.png.
            Glide.with(activity!!).load(Constant.HOST
                    + "banner/pic?fileName=" + showChannelList[i].listPic).into(channelList[i])

        }
        for (i in showChannelSpList.indices) {
            Glide.with(activity!!).load(Constant.HOST
                    + "banner/pic?fileName=" + showChannelSpList[i].listPic).into(channelSpList[i])
        }

    }

    override fun layoutId(): Int {
        return R.layout.discover
    }

    override fun init() {
    }


    override fun onStart() {
        super.onStart()
        getOnce().run {
            val view = view!!
            // The add order fixes slot order: channel1 is index 0 and gets the lowest sort value.
            channelList.add(view.findViewById(R.id.channel1))
            channelList.add(view.findViewById(R.id.channel2))
            channelList.add(view.findViewById(R.id.channel3))
            channelList.add(view.findViewById(R.id.channel4))
            channelList.add(view.findViewById(R.id.channel5))
            channelList.add(view.findViewById(R.id.channel6))
            channelList.add(view.findViewById(R.id.channel7))
            channelList.add(view.findViewById(R.id.channel8))
            channelSpList.add(view.findViewById(R.id.channel_sp1_1))
            channelSpList.add(view.findViewById(R.id.channel_sp1_2))
            channelSpList.add(view.findViewById(R.id.channel_sp1_3))
            channelSpList.add(view.findViewById(R.id.channel_sp1_4))

            // Runs after all slots are collected, since setView and setListener index them.
            getData()
        }
    }
}
