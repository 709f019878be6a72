/*
 * Builds a five-tab media library screen in which a TabAdapter feeds a MusicLibraryViewPager,
 * swiping is disabled, and the TabLayout is bound to the pager. The tab selected at creation comes
 * from the shared SongLocalData.instance.musicLibraryKind. Each later tab selection writes the
 * matching kind back there, so the choice carries over to the next time the screen is built. Tab
 * icons are tinted with tabIconOff or tabIconOn as selection changes. On every start, a permission
 * message is shown unless audio read permission is granted, and this needs rootView, which
 * onCreateView sets.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData

class MusicFoundationFragment: Fragment() {
    lateinit var rootView: View
    lateinit var mPager: MusicLibraryViewPager
    lateinit var mTabLayout: TabLayout

    /**
     * Runs on every start, so permission granted while the fragment was stopped hides the message
     * when the user returns.
     */
    override fun onStart() {
        super.onStart()

        // The runtime audio permission is READ_MEDIA_AUDIO from API 33 (TIRAMISU) on and
        // READ_EXTERNAL_STORAGE below it; both checks use the application context.
        val pre: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(ChordTrackerApplication.sharedInstance.applicationContext,
                Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            ContextCompat.checkSelfPermission(ChordTrackerApplication.sharedInstance.applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Show the permission message only while audio access is not granted
        if (pre == PackageManager.PERMISSION_GRANTED) {
            rootView.findViewById<View>(R.id.musicFoundationPermissionMessage)!!.visibility = View.GONE
        } else {
            rootView.findViewById<View>(R.id.musicFoundationPermissionMessage)!!.visibility = View.VISIBLE
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.music_foundation, container, false)
        // A clickable root consumes touches, so they do not reach views beneath this fragment.
        rootView.isClickable = true
        mTabLayout = rootView.findViewById(R.id.tab_layout)!!
        mPager = rootView.findViewById(R.id.pager)!!
        // With swipes held, pages change only through tab taps.
        mPager.swipeHold = true
        val fragmentManager = childFragmentManager
        val context = context!!
        mPager.adapter = TabAdapter(fragmentManager, context)
        // Tabs are created from the adapter's pages, so getTabAt returns null past the adapter's
        // count and the safe calls below then do nothing.
        mTabLayout.setupWithViewPager(mPager)

        mTabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // Every icon starts with the off tint; the selected one is recolored after selection
        // below.
        mTabLayout.getTabAt(0)?.setIcon(R.drawable.outline_album_white_24dp)
        mTabLayout.getTabAt(0)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)

        mTabLayout.getTabAt(1)?.setIcon(R.drawable.outline_people_white_24dp)
        mTabLayout.getTabAt(1)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)

        mTabLayout.getTabAt(2)?.setIcon(R.drawable.outline_queue_music_white_24dp)
        mTabLayout.getTabAt(2)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)

        mTabLayout.getTabAt(3)?.setIcon(R.drawable.outline_subscriptions_white_24dp)
        mTabLayout.getTabAt(3)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)

        mTabLayout.getTabAt(4)?.setIcon(R.drawable.outline_music_note_white_24dp)
        mTabLayout.getTabAt(4)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)
        
        // Kinds that share a tab are mapped by ordinal to the tab's main kind
        val musicLibraryKinds = when(SongLocalData.instance.musicLibraryKind.ordinal){
            0, 1 -> SongLocalData.MusicLibraryKinds.playlist
            2, 3, 4 -> SongLocalData.MusicLibraryKinds.artist
            5 -> SongLocalData.MusicLibraryKinds.song
            6, 7 -> SongLocalData.MusicLibraryKinds.album
            8, 9, 10 -> SongLocalData.MusicLibraryKinds.genre
            else -> null
        }
        
        // The !! throws if the stored ordinal lies outside 0 to 10; for example, ordinal 3 maps to
        // artist and so to tab 1.
        val index = when(musicLibraryKinds!!){
            SongLocalData.MusicLibraryKinds.playlist -> 0
            SongLocalData.MusicLibraryKinds.artist -> 1
            SongLocalData.MusicLibraryKinds.song -> 2
            SongLocalData.MusicLibraryKinds.album -> 3
            SongLocalData.MusicLibraryKinds.genre -> 4
            else -> 1
        }
        // Selection happens before the listener is registered, so it neither fires onTabSelected
        // nor overwrites the stored kind, which is why the next line applies the on tint by hand.
        mTabLayout.getTabAt(index)?.select()
        
        mTabLayout.getTabAt(mTabLayout.selectedTabPosition)?.icon?.colorFilter = PorterDuffColorFilter(context.getColor(R.color.tabIconOn), PorterDuff.Mode.SRC_IN)
        mTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // context!! throws if the fragment is detached when a tab event arrives.
                tab.icon?.colorFilter = PorterDuffColorFilter(context!!.getColor(R.color.tabIconOn), PorterDuff.Mode.SRC_IN)

                // Only the tab's main kind is stored, so a sub-kind such as ordinal 3 is replaced
                // by artist once the artist tab is selected anew.
                when(tab.position) {
                    0 -> SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.playlist
                    1 -> SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.artist
                    2 -> SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.song
                    3 -> SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.album
                    4 -> SongLocalData.instance.musicLibraryKind = SongLocalData.MusicLibraryKinds.genre
                    else -> {}
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.icon?.colorFilter = PorterDuffColorFilter(context!!.getColor(R.color.tabIconOff), PorterDuff.Mode.SRC_IN)
            }
            // Reselecting leaves both the tint and the stored kind unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
