/*
 * Lets the user register a new user or edit an existing one: their name, picture, devices, kids
 * timer mode and contents filter. onCreateView builds the working state (user, userDevices,
 * contentsFilterInfo) from the saved bundle or, on first creation, from the user database, the
 * local device database and the router device list in ShareData. It then binds the views, and
 * onActivityCreated, which runs afterwards, wires the listeners. The text watcher and
 * onActivityResult change the working state, and each change calls updateSaveMenuState, which in
 * edit mode compares against the stored record through isEdited. saveUser runs its warning checks
 * in a fixed order and only starts the background save through UserMgtRunnable when no dialog is
 * shown.
 */
package jp.belviren.airstationconnect.usermgt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.isseiaoki.simplecropview.CropImageView

import java.io.File
import java.io.FileInputStream

import app.database.DeviceDatabase
import app.database.UserListDatabase
import app.dialog.DeviceMapper
import app.device.Device
import app.dialog.TwoButtonDialogFragment
import app.dialog.applyMarginInsets
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.BaseActivity
import jp.belviren.airstationconnect.common.ContentsFilterInfo
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.common.KidsTimerDevice
import jp.belviren.airstationconnect.common.UserInfo2
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting
import jp.belviren.bufpkt2.RouterHelper
import runnable.ToastRunnable
import app.usermgt.ui.ButtonClickListener
import app.usermgt.ui.ConfirmDialogClickListener
import app.usermgt.ui.CropPreDrawListener
import app.usermgt.ui.EnterKeyListener
import app.usermgt.ui.MenuItemClickListener
import app.usermgt.ui.NoOpClickListener
import app.usermgt.ui.UserMgtRunnable
import util.ImageUtils

class UserEditFragment : Fragment() {
    lateinit var userImage: ImageView
    lateinit var userNameEdit: EditText
    lateinit var kidsTimerLayout: LinearLayout
    lateinit var contentsFilterLayout: LinearLayout
    lateinit var numOfUserDeviceText: TextView
    lateinit var kidsTimerSettingsText: TextView
    lateinit var contentsFilterSettingsText: TextView
    /**
     * Stays null until onCreateOptionsMenu runs, so updateSaveMenuState returns early before the
     * menu exists.
     */
    var saveMenuItem: MenuItem? = null
    lateinit var cropArea: ConstraintLayout
    lateinit var cropImageView: CropImageView
    /**
     * Read from the arguments in onCreateView. It picks save listener code 0 or 1, hides the
     * device, capture, timer and filter rows, and makes the save button depend on the name alone.
     */
    var isRegisterMode: Boolean = false
    /**
     * loadPickedImage sets this to true, and onCreateOptionsMenu hides the save item while it is
     * true.
     */
    @JvmField var isImageLoading: Boolean = false
    /**
     * onCreateView resets this to false, and isEdited counts any true value as an edit even when
     * the address is unchanged.
     */
    @JvmField var imageChanged: Boolean = false
    /**
     * Source for the crop view: the local copy of a gallery pick for request 1003, or cameraUri
     * for request 1004.
     */
    var pendingImageUri: Uri? = null
    /**
     * Saved under "CAMERAFILE" in onSaveInstanceState, so cameraUri can be rebuilt after the
     * fragment is recreated.
     */
    var cameraFile: File? = null
    var cameraUri: Uri? = null
    /**
     * Holds the decoded picture shown in userImage; it is recycled before each replacement and in
     * onDestroy.
     */
    var userBitmap: Bitmap? = null
    lateinit var dbUserList: UserListDatabase
    val registerModeArgKey = "ARGS_KEY_REGISTER_MODE"
    val userIdArgKey = "ARGS_KEY_USER_ID"
    /**
     * Working copy of the user. It is replaced from the bundle, the database or result 1005, and
     * UI edits change it in place.
     */
    @JvmField var user: UserInfo2 = UserInfo2()
    /**
     * Working filter that isEdited and saveUser compare against the filter stored for the user.
     */
    @JvmField var contentsFilterInfo = ContentsFilterInfo()
    /**
     * A val, so every reload uses clear and addAll on this same list instead of reassigning it.
     */
    @JvmField val userDevices: ArrayList<Device> = ArrayList()
    @JvmField val shareData: ShareData = ShareData.instance
    /**
     * Appended to filesDir to form the single local path that each gallery pick is copied to.
     */
    @JvmField val tempImageDirName = "/tmpimage"
    /**
     * Runs after onCreateView, so the lateinit views and the user loaded there are ready to
     * display and wire.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getSerializable("CAMERAFILE") as? File
            cameraFile.toString()
            // The FileProvider authority is the package name plus ".fileprovider", which must
            // match the provider declared for the app.
            cameraFile?.let { cameraUri = FileProvider.getUriForFile(context!!, context!!.packageName + ".fileprovider", it) }
        }
        userImage.setOnClickListener(ButtonClickListener(this, 2))
        showUserImage()
        // The text is set before the watcher is added, so loading the stored name does not trigger
        // the watcher.
        userNameEdit.setText(user.name, TextView.BufferType.NORMAL)
        userNameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null) {
                    return
                }
                val length = editable.length
                if (length > 0) {
                    user.name = editable.toString()
                } else {
                    user.name = ""
                }
                // Runs on every keystroke. In edit mode this reaches isEdited, which queries the
                // user database each time.
                updateSaveMenuState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        userNameEdit.setOnKeyListener(EnterKeyListener(this))
        // Labels come from the current mode and filter state; onActivityResult refreshes only the
        // filter label afterwards.
        kidsTimerSettingsText.text = KidsTimerDevice.getTimerStateLabel(user.mode)
        contentsFilterSettingsText.text = ContentsFilterInfo.getContentsFilterStateString(user.filterState)

        // The crop area's buttons: back cancels the crop (4), capture rotates it (5), choose photo
        // saves it as the user's picture (3).
        view?.findViewById<Button>(R.id.backButton)?.let {
            it.setOnClickListener(ButtonClickListener(this, 4))
        }

        view?.findViewById<Button>(R.id.captureButton)?.let {
            it.setOnClickListener(ButtonClickListener(this, 5))
        }

        view?.findViewById<Button>(R.id.choosePhotoButton)?.let {
            it.setOnClickListener(ButtonClickListener(this, 3))
        }

        // The three crop buttons get margin insets only on API 35 (VANILLA_ICE_CREAM) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            view?.findViewById<Button>(R.id.backButton)?.let {
                it.applyMarginInsets()
            }
            view?.findViewById<Button>(R.id.captureButton)?.let {
                it.applyMarginInsets()
            }
            view?.findViewById<Button>(R.id.choosePhotoButton)?.let {
                it.applyMarginInsets()
            }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 1003 copies a picked content Uri into the fixed temp path, then points
            // pendingImageUri at that file so the crop view reads a local file. A missing Uri
            // shows msg_ini_failed instead.
            1003 -> if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.data == null) {
                    showMessage(getString(R.string.msg_ini_failed))
                } else {
                    pendingImageUri = data.data
                    ImageUtils.copyImage(
                        context,
                        pendingImageUri,
                        activity?.filesDir?.absolutePath + tempImageDirName
                    )
                    pendingImageUri =
                        Uri.fromFile(File(activity?.filesDir?.absolutePath + tempImageDirName))
                    pendingImageUri.toString()
                    loadPickedImage()
                }
            }
            // Request 1004 ignores the intent data; the photo is read from cameraUri, which was
            // set before the camera was started.
            1004 -> if (resultCode == Activity.RESULT_OK) {
                pendingImageUri = cameraUri
                pendingImageUri.toString()
                loadPickedImage()
            }
            // Request 1005 updates the user and device list only in edit mode. onResume runs after
            // this and refreshes the device count and row states.
            1005 -> {
                if (!isRegisterMode && resultCode == Activity.RESULT_OK) {
                    (data?.getSerializableExtra("KEY_USER")
                            as UserInfo2?)?.let {
                        user = it
                    }
                    userDevices.clear()
                    userDevices.addAll(data?.getSerializableExtra("KEY_USER_DEVICES")
                            as ArrayList<Device>)
                }
            }
            // Request 1006 copies only categoriesEnabled into the working filter. It then derives
            // the matching filter state from it and refreshes the label.
            1006 -> if (resultCode == Activity.RESULT_OK) {
                val info: ContentsFilterInfo =
                    data?.getSerializableExtra("KEY_CONTENTS_FILTER") as ContentsFilterInfo
                contentsFilterInfo.categoriesEnabled = info.categoriesEnabled;
                user.filterState =
                    ContentsFilterInfo.getMatchingContentsFilterState(info.categoriesEnabled)
                contentsFilterSettingsText.text =
                    ContentsFilterInfo.getContentsFilterStateString(user.filterState)
            }
        }
    }

    /**
     * The save item stays hidden while a picked image loads. Listener code 0 serves register mode
     * and code 1 edit mode, and the enabled state is applied at the end.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_reg_action, menu)
        saveMenuItem = menu.findItem(R.id.action_save)

        saveMenuItem?.isVisible = !isImageLoading

        if (isRegisterMode) {
            saveMenuItem?.setOnMenuItemClickListener(
                MenuItemClickListener(
                    this,
                    0
                )
            )
        } else {
            saveMenuItem?.setOnMenuItemClickListener(
                MenuItemClickListener(
                    this,
                    1
                )
            )
        }
        updateSaveMenuState()
    }

    /**
     * A saved bundle (recreation) restores user, devices and filter. Without one, the state is
     * loaded from storage and the router list, and the views are bound only after that.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view: View = layoutInflater.inflate(R.layout.fragment_user_edit, viewGroup, false)
        setHasOptionsMenu(true)
        // Opens the database at most once per fragment instance; onDestroy closes it.
        if (!::dbUserList.isInitialized) {
            dbUserList = UserListDatabase(context!!)
        }
        val arguments: Bundle? = arguments
        if (arguments != null) {
            isRegisterMode = arguments.getBoolean(registerModeArgKey)
        }
        val userDevices: ArrayList<Device> = userDevices
        if (bundle != null) {
            (bundle.getSerializable("KEY_USER") as UserInfo2?)?.let {
                user = it
            }
            bundle.getSerializable("KEY_USER_DEVICES")?.let {
                userDevices.addAll(it as ArrayList<Device>)
            }
            // The restored filter replaces the default ContentsFilterInfo created with the field.
            contentsFilterInfo = bundle.getSerializable("KEY_USER_CONTENTS_FILTER") as ContentsFilterInfo
        } else {
            // The user is looked up by the id argument. If no record matches, the default
            // UserInfo2 stays in place.
            if (arguments != null) {
                val user: UserInfo2? = dbUserList.getUserById(arguments.getInt(userIdArgKey))
                if (user != null) {
                    this.user = user
                }
            }
            val dl: DeviceDatabase = DeviceDatabase(context)
            var listLocalDevice: ArrayList<Device> = ArrayList<Device>()
            listLocalDevice.addAll(dl.loadAll() as ArrayList<Device>)

            // Router devices that are not already among the local devices
            var remoteDevices: List<KidsTimerDevice> = shareData.devices.appList.toList().toList()
            // Removes every router entry whose MAC equals a local device's MAC, so the local
            // record wins. Example: local [A, B] and router [B, C] leave [C].
            for (device in listLocalDevice) {
                val currentDevices: List<KidsTimerDevice> = remoteDevices
                val remainingDevices = ArrayList<KidsTimerDevice>()
                for (remoteDevice in currentDevices) {
                    if (remoteDevice.deviceMacaddress != device.macAddress) {
                        remainingDevices.add(remoteDevice)
                    }
                }
                remoteDevices = remainingDevices
            }
            // Devices are collected from the user's MAC list, local ones first, then mapped router
            // ones. Example: user MACs [A, C] with the lists above give [local A, mapped C]. A MAC
            // listed twice adds its device twice.
            val macAddresses: List<String> = this.user.devices
            val matchedDevices = ArrayList<Device>()
            for (localDevice in listLocalDevice) {
                for (macAddress in macAddresses) {
                    if(localDevice.macAddress == macAddress) {
                        matchedDevices.add(localDevice)
                    }
                }
            }
            for (remoteDevice in remoteDevices) {
                for (macAddress in macAddresses) {
                    if (remoteDevice.deviceMacaddress == macAddress) {
                        matchedDevices.add(DeviceMapper.toDeviceInfo(remoteDevice))
                    }
                }
            }
            userDevices.clear()
            userDevices.addAll(matchedDevices)
            // A null result keeps the default filter.
            val info: ContentsFilterInfo? =
                ImageUtils.loadContentsFilter(context, this.user)
            if (info != null) {
                contentsFilterInfo = info
            }
        }
        userImage = view.findViewById(R.id.userHomeView)
        userNameEdit = view.findViewById(R.id.editTextUserNmae)
        numOfUserDeviceText = view.findViewById(R.id.textViewNumOfUserDevice)
        kidsTimerSettingsText = view.findViewById(R.id.textViewKidsTimerSettings)
        contentsFilterSettingsText = view.findViewById(R.id.textViewContentsFilterSettings)
        cropArea = view.findViewById(R.id.cropArea)
        cropImageView = view.findViewById(R.id.cropImageView)
        val captureLayout: LinearLayout = view.findViewById(R.id.captureLayout)
        // Click codes used here: 6 for the capture row, 0 for the kids timer row and 1 for the
        // filter row.
        captureLayout.setOnClickListener(ButtonClickListener(this, 6));
        kidsTimerLayout = view.findViewById(R.id.kidsTimerLayout)
        kidsTimerLayout.setOnClickListener(ButtonClickListener(this, 0))
        val kidsTimerDivider: View = view.findViewById(R.id.kidsTimerDivider)
        contentsFilterLayout = view.findViewById(R.id.contentsFilterLayout)
        contentsFilterLayout.setOnClickListener(ButtonClickListener(this, 1));
        val contentsFilterDivider: View = view.findViewById(R.id.contentsFilterDivider)

        if (this.isRegisterMode) {
            view.findViewById<View>(R.id.userDeviceLayout).visibility = View.GONE
            captureLayout.visibility = View.GONE
            view.findViewById<View>(R.id.captureDivider).visibility = View.GONE
            kidsTimerLayout.visibility = View.GONE
            kidsTimerDivider.visibility = View.GONE
            contentsFilterLayout.visibility = View.GONE
            contentsFilterDivider.visibility = View.GONE
        } else {
            // The kids timer row shows only while shareData reports a connection.
            var kidsTimerLick = shareData.connected
            if (kidsTimerLick) {
                kidsTimerLayout.visibility = View.VISIBLE
                kidsTimerDivider.visibility = View.VISIBLE
            } else {
                kidsTimerLayout.visibility = View.GONE
                kidsTimerDivider.visibility = View.GONE
            }

            // The filter row needs all three flags: security available, licensed and notified.
            kidsTimerLick = shareData.isSecurityAvailable &&
                    shareData.licensed &&
                    shareData.notified
            if (kidsTimerLick) {
                contentsFilterLayout.visibility = View.VISIBLE
                contentsFilterDivider.visibility = View.VISIBLE
            } else {
                contentsFilterLayout.visibility = View.GONE
                contentsFilterDivider.visibility = View.GONE
            }
        }
        // A click listener that does nothing makes the crop overlay clickable, so taps on it do
        // not reach the views behind it.
        cropArea.setOnClickListener(NoOpClickListener())
        this.imageChanged = false
        return view
    }

    /**
     * Frees the decoded bitmap and closes the database opened in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (userBitmap != null) {
            userBitmap!!.recycle()
            userBitmap = null
        }
        dbUserList.close()
    }

    /**
     * Runs after any activity result, so the device count and row states reflect a list replaced
     * by request 1005.
     */
    override fun onResume() {
        super.onResume()
        numOfUserDeviceText.text = context!!.getString(
            R.string.text_num_of_user_device,
            userDevices.size
        )

        // With no devices, the timer and filter rows stay visible but are disabled.
        val hasDevices = userDevices.size > 0
        kidsTimerLayout.isEnabled = hasDevices
        contentsFilterLayout.isEnabled = hasDevices

        updateSaveMenuState()
    }

    /**
     * onCreateView reads these keys back (user, devices, filter), and onActivityCreated reads the
     * camera file.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putSerializable("CAMERAFILE", cameraFile)
        bundle.putSerializable("KEY_USER", user)
        bundle.putSerializable("KEY_USER_DEVICES", userDevices)
        bundle.putSerializable("KEY_USER_CONTENTS_FILTER", contentsFilterInfo)
    }

    /**
     * Renames the ".tmp" picture to its final name only while user.address still names the temp
     * file. Example: user 5 goes from "user_image_5.jpg.tmp" to "user_image_5.jpg". Both names
     * resolve in the app's private files directory.
     */
    fun commitTempImage(context: Context) {
        val tempName = getImageFileName(true)
        val commitName = getImageFileName(false)
        if (user.address == tempName) {
            context.getFileStreamPath(tempName).renameTo(context.getFileStreamPath(commitName))
            user.address = commitName
        }
    }

    /**
     * Deletes the camera capture file only when a camera Uri is set, then clears that Uri so a
     * second call does nothing.
     */
    fun deleteTempImage() {
        if (cameraUri != null) {
            cameraFile?.delete()
            cameraUri = null
        }
    }

    /**
     * Builds "user_image_<n>.jpg", plus ".tmp" for the temp name. n is the user's number, or for
     * an unsaved user (number 0) the highest stored number plus one. Example: stored users 2 and 7
     * give "user_image_8.jpg"; an empty or null list gives 1.
     */
    fun getImageFileName(isTemp: Boolean): String {
        val sb = StringBuilder()
        sb.append("user_image_")
        val ext = if (isTemp) ".tmp" else ""
        if (user.number == 0) {
            var newUser: UserInfo2? = null
            // Scans every stored user and keeps the one with the highest number.
            dbUserList.allUsers?.let { list ->
                val iter = list.iterator()
                if (iter.hasNext()) {
                    newUser = iter.next()
                    while (iter.hasNext()) {
                        val testUser: UserInfo2 = iter.next()
                        if (newUser!!.number < testUser.number) {
                            newUser = testUser
                        }
                    }
                }
            }
            val user = newUser
            if (user == null) {
                sb.append(1)
                sb.append(".jpg")
                sb.append(ext)
                return sb.toString()
            }

            sb.append(user.number + 1)
            sb.append(".jpg")
            sb.append(ext)
            return sb.toString()
        }
        sb.append(user.number)
        sb.append(".jpg")
        sb.append(ext)
        return sb.toString()
    }

    /**
     * Returns true unless a stored record exists and every aspect matches. The checks run in
     * order: name, image address plus imageChanged, timer mode, device set, filter state, then
     * user-defined categories. A missing record or a device count mismatch falls through to the
     * final true.
     */
    fun isEdited(): Boolean {
        val old: UserInfo2? = dbUserList.getUserById(user.number)
        if (old != null) {
            // [name]
            String.format("getIsEdited [name]old=%s,  new=%s", old.name, user.name)
            if (old.name == user.name) {
                // [image]
                String.format("getIsEdited [image]old=%s,  new=%s", old.address, user.address)
                if (old.address == user.address &&
                        imageChanged == false) {
                    // [kids timer mode]
                    String.format("getIsEdited [timer]old=%s,  new=%s", old.mode, user.mode)
                    if (old.mode == user.mode) {
                        // [device]
                        val oldDevices: List<String> = old.devices
                        oldDevices.size;
                        user.devices.size;
                        if (oldDevices.size == user.devices.size) {
                            // return@ost only ends the current lambda, so the scan moves to the
                            // next MAC. Any MAC of the user that is missing from the old list
                            // returns true from isEdited. Example: old [A, B] against new [A, C]
                            // stops at C.
                            user.devices.forEach ost@{ s ->
                                oldDevices.forEach {
                                    if (s == it) {
                                        return@ost
                                    }
                                }
                                return true
                            }

                            // The reverse pass catches old MACs that were dropped when the counts
                            // are equal, e.g. new [A, A] against old [A, B].
                            oldDevices.forEach ost@{ s ->
                                user.devices.forEach {
                                    if (s == it) {
                                        return@ost
                                    }
                                }
                                return true
                            }

                            // [filter]
                            val filterInfo = ImageUtils.loadContentsFilter(
                                    context,
                                    user
                            )

                            user.filterState.toString();
                            old.filterState.toString();
                            if (old.filterState != user.filterState) {
                                return true
                            }

                            // Categories are compared only when both states are USER_DEFINED; any
                            // other equal pair counts as unchanged.
                            if (user.filterState == ContentsFilterInfo.ContentsFilterState.USER_DEFINED &&
                                    old.filterState == ContentsFilterInfo.ContentsFilterState.USER_DEFINED) {
                                // No stored filter to compare against counts as an edit.
                                if (filterInfo == null) {
                                    return true
                                }
                                val newCategories = contentsFilterInfo.ruleForRalbeZo
                                val oldCategories = filterInfo.ruleForRalbeZo

                                String.format(
                                        "getIsEdited [filter]old=%08x, %08x, %08x, %08x",
                                        oldCategories[0],
                                        oldCategories[1],
                                        oldCategories[2],
                                        oldCategories[3]
                                )
                                String.format(
                                        "getIsEdited [filter]new=%08x, %08x, %08x, %08x",
                                        newCategories[0],
                                        newCategories[1],
                                        newCategories[2],
                                        newCategories[3]
                                )

                                // Only the first four words of ruleForRalbeZo are compared.
                                for (i in 0..3) {
                                    if (newCategories[i] != oldCategories[i]) {
                                        return true
                                    }
                                }
                            }
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Clears the crop view, registers a pre-draw listener on it and posts UserMgtRunnable code 2
     * to the UI thread. With no activity, it returns after adding the listener and leaves
     * isImageLoading unchanged.
     */
    fun loadPickedImage() {
        cropImageView.setImageBitmap(null)
        cropImageView.viewTreeObserver.addOnPreDrawListener(
                CropPreDrawListener(this))
        val activity: Activity? = activity ?: return
        isImageLoading = true
        activity?.runOnUiThread(UserMgtRunnable(this, 2))
    }

    /**
     * An empty address shows the default picture. Otherwise the previous bitmap is recycled and
     * the file named by the address is decoded from private storage. A failed open or decode also
     * falls back to the default.
     */
    fun showUserImage() {
        if (user.address.isEmpty()) {
            userImage.setImageResource(R.drawable.home_default)
            return
        }

        if (userBitmap != null) {
            userBitmap!!.recycle()
            userBitmap = null
        }

        var inputStream: FileInputStream? = null
        try {
            inputStream = context?.openFileInput(user.address)
            userBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (userBitmap == null) {
            userImage.setImageResource(R.drawable.home_default)
            return
        }
        userImage.setImageBitmap(userBitmap)
    }

    /**
     * Posts the toast to the UI thread, so it may be called from the background save; it does
     * nothing once detached.
     */
    fun showMessage(str: String?) {
        activity?.runOnUiThread(ToastRunnable(4, this, str))
    }

    /**
     * Edit mode enables save only when isEdited is true and the name is not empty. Register mode
     * needs only a non-empty name. Enabled items are tinted ios_blue and disabled ones ios_gray.
     */
    fun updateSaveMenuState() {

        val menuItem = saveMenuItem ?: return
        if (!isRegisterMode) {
            menuItem.isEnabled = isEdited()

            if (userNameEdit.text.length == 0) {
                saveMenuItem?.isEnabled = false
            }
            if (saveMenuItem != null && saveMenuItem!!.isEnabled) {
                ImageUtils.tintMenuItemIcon(saveMenuItem, R.color.ios_blue, context)
            } else {
                ImageUtils.tintMenuItemIcon(saveMenuItem, R.color.ios_gray, context)
            }
            return
        }

        if (userNameEdit.text.length == 0) {
            ImageUtils.tintMenuItemIcon(saveMenuItem, R.color.ios_gray, context)
            saveMenuItem?.isEnabled = false
        } else {
            ImageUtils.tintMenuItemIcon(saveMenuItem, R.color.ios_blue, context)
            saveMenuItem?.isEnabled = true
        }
    }

    /**
     * At most one warning is shown. The first three checks are exclusive in order: own device,
     * kids timer limit, captive portal. The lease count check runs only if none of them produced a
     * dialog. Each dialog gets this config and a code from 0 to 3. Without a dialog, the overlay
     * and progress dialog are shown and the save runs on a new thread.
     */
    fun saveUser(config: SaveUserInfoConfig) {
        var warningDialog: TwoButtonDialogFragment? = null

        //warning for device self
        if (config.checkDeviceItself && userDevices.any { it.hidden } && (user.mode != DeviceList2.FilterState.UNSET &&
                        user.mode != DeviceList2.FilterState.UNLIMITED)) {
            warningDialog = TwoButtonDialogFragment().apply {
                title = this@UserEditFragment.getString(R.string.dialog_device_error)
                message = this@UserEditFragment.getString(R.string.dialog_self_message, user.name)
                positiveListener = ConfirmDialogClickListener(this@UserEditFragment, config, 0)
            }
        }

        //warning for kids timer settings
        else if (config.checkKidsTimerDeviceCount &&
                RouterHelper.isKidsTimerLimitExceeded(shareData.pairedDevices, userDevices, user)) {
            warningDialog = TwoButtonDialogFragment().apply {
                title = this@UserEditFragment.getString(R.string.dialog_device_error)
                message = this@UserEditFragment.getString(R.string.dialog_kids_timer_message)
                positiveListener = ConfirmDialogClickListener(this@UserEditFragment, config, 1)
            }
        }

        //warning for captive portal
        else if (config.checkContentFilterCaptivePortal) {
            val filterInfo = ImageUtils.loadContentsFilter(context, user)
            val newFilterInfo = contentsFilterInfo

            val filterBlocks = listOf(22, 93, 25, -1)
            val blockList: MutableList<String> = mutableListOf()
            for (filterCategory in filterBlocks) {
                val categoryNo = ContentsFilterInfo.getCategoryArrayIndex(filterCategory)
                // Only indexes above 0 are checked.
                if (categoryNo > 0) {
                    val oldFilterRule = filterInfo?.ruleForRalbeZo
                    val newFilterRule = newFilterInfo.ruleForRalbeZo
                    val block0 = categoryNo / 32
                    val block1 = categoryNo % 32

                    // A missing old rule counts as "not allowed now"
                    val now = oldFilterRule != null && ((oldFilterRule[block0] and (1 shl block1)) == 0)
                    val requested = ((newFilterRule[block0] and (1 shl block1)) == 0)
                    if (requested && !now) {
                        blockList.add(ContentsFilterInfo.categories[categoryNo].name)
                    }
                }
            }

            // Names are wrapped in 「」 and joined with "、", e.g. 「X」、「Y」.
            if (blockList.size > 0) {
                val builder = StringBuilder()
                for (filter in blockList) {
                    if (builder.isNotEmpty()) {
                        builder.append("、")
                    }
                    builder.append("「").append(filter).append("」")
                }
                warningDialog = TwoButtonDialogFragment().apply {
                    title = this@UserEditFragment.getString(R.string.dialog_captive_portal_title)
                    message = this@UserEditFragment.getString(R.string.dialog_captive_portal_desc, builder.toString())
                    positiveListener = ConfirmDialogClickListener(this@UserEditFragment, config, 2)
                }
            }
        }

        //warning for content filter device count
        if (warningDialog == null && config.checkContentFilterDeviceCount) {
            val deviceLeases: List<SecurityContentFilterDeviceSetting> = shareData.statList
            // Only the first device whose registration would change decides the count difference
            var countDelta = 0
            // Example: 64 leases, the filter on and a device missing from the leases give a delta
            // of 1. Then 65 > 64 and the warning shows. Devices already in place in the list leave
            // the delta at 0.
            for (device in userDevices) {
                val isRedundant = deviceLeases.any { device.macAddress == it.macAddress }

                val isContentFilterOn =
                        user.filterState != ContentsFilterInfo.ContentsFilterState.UNSET
                                && user.filterState != ContentsFilterInfo.ContentsFilterState.UNLIMITED

                if (isContentFilterOn && isRedundant == false) {
                    countDelta = 1
                    break
                }

                if (isContentFilterOn == false && isRedundant) {
                    countDelta = -1
                    break
                }
            }
            if (deviceLeases.size + countDelta > 64) {
                warningDialog = TwoButtonDialogFragment().apply {
                    title = this@UserEditFragment.getString(R.string.dialog_captive_portal_title)
                    message = this@UserEditFragment.getString(R.string.dialog_captive_portal_limit_message)
                    positiveListener = ConfirmDialogClickListener(this@UserEditFragment, config, 3)
                }
            }
        }

        if (warningDialog != null) {
            // Without a fragment manager, the method returns and neither the dialog nor the save
            // happens.
            warningDialog.show(fragmentManager ?: return, "warning_dialog")
            return
        }

        val parent = activity
        if (parent is BaseActivity) {
            parent.flashOverlay()
        }

        // The progress dialog is shown before the save thread starts, so it covers the whole
        // background save.
        val baseActivity = activity as BaseActivity?
        baseActivity?.showProgressDialog(false)
        val t: Thread = Thread(UserMgtRunnable(this, 1))
        t.start()
    }

    /**
     * Every check is on by default. Each flag turns off one of saveUser's warnings, and the config
     * is passed along to each warning dialog's confirm listener.
     */
    data class SaveUserInfoConfig(
            val checkDeviceItself: Boolean = true,
            val checkKidsTimerDeviceCount: Boolean = true,
            val checkContentFilterCaptivePortal: Boolean = true,
            val checkContentFilterDeviceCount: Boolean = true
    )

}
