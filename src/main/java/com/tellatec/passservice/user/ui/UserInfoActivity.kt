/*
 * Edit-profile screen that shows five rows (avatar, phone, username, grade and birthday), seeded
 * from the user info service and drawn by UserAdapter. Tapping a row runs that row's lambda: the
 * avatar row asks for storage and camera permissions and then opens an image picker that uploads
 * the chosen picture, the grade row opens a SelectDialog, and the birthday row opens a
 * DatePickerDialog. Each pick writes into its row model and redraws just that row by its index in
 * userList. Save checks the fields and sends them as a map to the view model, whose LiveData
 * drives a success toast and the loading dialog.
 */
package com.tellatec.passservice.user.ui

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.commonservice.AppOptions
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityUserInfoBinding
import com.tellatec.passservice.user.data.model.SelectItemModel
import com.tellatec.passservice.user.data.model.UserInfoEnum
import com.tellatec.passservice.user.data.model.UserItemModel
import com.tellatec.passservice.user.ui.view.OnSelectItemClickListener
import com.tellatec.passservice.user.ui.widget.SelectDialog
import com.tellatec.passservice.user.vm.UserInfoViewModel
import com.tellatec.permission.DefaultPermissionXDialog
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.permissionx.guolindev.PermissionX
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.imageselect.matisse.Matisse
import component.imageselect.upload.callback.UploadCallback
import component.imageselect.uploadnew.IUploadParamListener
import component.imageselect.uploadnew.model.UploadNewEntity
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * 编辑资料
 */
@Route(path = "/pass/edit")
class UserInfoActivity : BaseVMActivity<UserInfoViewModel>(),
    UploadCallback,
    DatePickerDialog.OnDateSetListener, IUploadParamListener {

    private lateinit var binding: ActivityUserInfoBinding

    /**
     * Looked up from InterfaceBinder only on first use, so nothing is resolved before the screen
     * needs it.
     */
    private val userInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }
    private val loginService by lazy {
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    // model
    private lateinit var modelAvatar: UserItemModel
    private lateinit var mUserTel: UserItemModel
    private lateinit var modelUserName: UserItemModel
    private lateinit var modelGrade: UserItemModel
    private lateinit var modelBirthday: UserItemModel

    /**
     * Insertion order here is both the on-screen row order and the position that indexOf returns
     * for notifyItemChanged.
     */
    private val userList = ArrayList<UserItemModel>()
    private lateinit var adapter: UserAdapter

    // 年级id
    private lateinit var mGradeId: String

    // 用户昵称
    private lateinit var mUserName: String

    /**
     * Asks for storage and camera permissions together, showing the reason dialog before the first
     * request. The outcome goes to agreeHandlerNext when every permission is granted and to
     * refuseHandlerNext otherwise.
     */
    private fun checkPermission() {
        val message = "${getString(R.string.app_name)}需要使用以下权限"
        val mList = ArrayList<String>()
        mList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        mList.add(Manifest.permission.CAMERA)
        PermissionX.init(this)
            .permissions(mList)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList, beforeRequest ->
                if (beforeRequest) {
                    scope.showRequestReasonDialog(deniedList, message, "确定")
                }
            }.onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(DefaultPermissionXDialog(this, "请在设置中允许以下权限", deniedList))
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // 权限授权成功
                    agreeHandlerNext()
                } else {
                    // 权限拒绝处理
                    refuseHandlerNext()
                }
            }
    }

    private fun initData() {
        // This local shadows the field; the field is set separately further down.
        val mGradeId = userInfoService.getGradeId()
        // An empty id or "0" shows a blank grade. Any other id must be a key of gradeMap, or the
        // !! throws.
        val gradeName =
            if (TextUtils.isEmpty(mGradeId) || "0" == mGradeId) "" else viewModel!!.gradeMap[mGradeId]!!

        modelAvatar = UserItemModel(UserInfoEnum.IMAGE, "头像", userInfoService.getPic()) {
            checkPermission()
        }
        mUserTel = UserItemModel(UserInfoEnum.SHOW, "手机号", userInfoService.getMobile()) {

        }
        modelUserName = UserItemModel(UserInfoEnum.EDIT, "用户名", userInfoService.getUserName()) {

        }
        modelGrade = UserItemModel(UserInfoEnum.SELECT, "年级", gradeName) {
            selectGrade()
        }
        modelBirthday =
            UserItemModel(UserInfoEnum.SELECT, "出生日期", userInfoService.getBirthday()) {
                selectBirthday()
            }

        // This field, not the row text, is what Save sends as grade_id. It stays in step with the
        // dialog through selectGrade.
        this.mGradeId = userInfoService.getGradeId()
        mUserName = userInfoService.getUserName()

        // The five rows are added once, so each model appears exactly once and indexOf finds a
        // single position.
        userList.add(modelAvatar)
        userList.add(mUserTel)
        userList.add(modelUserName)
        userList.add(modelGrade)
        userList.add(modelBirthday)

        adapter = UserAdapter(userList)
        binding.userInfoList.adapter = adapter
    }

    private fun initListener() {
        // 点击保存
        binding.saveButton.setOnClickListener {
            // The username is checked through mUserName, which the text watcher keeps current,
            // rather than through the row's value. The grade check only tests for emptiness, so an
            // id of "0" passes.
            if (TextUtils.isEmpty(mUserName)
                || TextUtils.isEmpty(modelAvatar.value)
                || TextUtils.isEmpty(mGradeId)
                || TextUtils.isEmpty(modelBirthday.value)
            ) {
                ToastUtils.show("信息不能为空！")
                return@setOnClickListener
            }

            val tmpMap = mutableMapOf<String, String>()
            tmpMap["username"] = mUserName
            tmpMap["pic"] = modelAvatar.value
            tmpMap["grade_id"] = mGradeId
            tmpMap["birthday"] = modelBirthday.value

            viewModel?.updateUserInfo(tmpMap)
        }

        // This must run after initData, because modelUserName is lateinit and is assigned there.
        modelUserName.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the value saved is always the latest text typed.
                mUserName = s.toString()
            }
        })
    }

    /**
     * 选择日期
     */
    private var datePickerDialog: DatePickerDialog? = null

    private fun selectBirthday() {
        // The dialog is built on first tap and reused afterwards. It starts at 1990-01-01, since
        // month 0 is January in zero-based months.
        if (null == datePickerDialog) {
            Calendar.getInstance()
            // 默认日期为 1990-01-01
            datePickerDialog = DatePickerDialog(
                this,
                AlertDialog.THEME_HOLO_LIGHT,
                this,
                1990,
                0,
                1
            )
        }
        datePickerDialog?.show()
    }

    /**
     * 选择年级
     */
    private var selectDialog: SelectDialog? = null

    private fun selectGrade() {
        // The grade items are built once, from the service's grade id at first open. Later opens
        // reuse the same dialog and list.
        if (null == selectDialog) {
            val selectItems =
                viewModel!!.buildSelectItems(userInfoService.getGradeId())
            val listener = object : OnSelectItemClickListener {
                override fun onItemClick(model: SelectItemModel) {
                    modelGrade.value = model.name
                    mGradeId = model.id
                    adapter.notifyItemChanged(userList.indexOf(modelGrade))
                    // The dialog is closed only after the row and mGradeId are updated, so a pick
                    // always takes effect.
                    selectDialog?.dismiss()
                }
            }
            selectDialog = SelectDialog(this, selectItems, listener)
        }
        selectDialog?.show()
    }

    /**
     * 选择图片
     */
    private fun selectImage() {
        try {
            // Allows one picked image and uploads it to the API host plus "base/uploadPic",
            // passing this activity as the upload parameter listener. Any NumberFormatException
            // from the builder is printed and the picker does not open.
            Matisse.from(this)
                .authority("$packageName.fileprovider")
                .maxSelectable(1)
                .uploadCount(1)
                .uploadUrl(AppOptions.EnvironmentConfig.getApiHost() + "base/uploadPic")
                .themeColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                .uploadParamListener(this)
                .start(this)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    private fun watchResult() {
        // 回调结果
        viewModel?.userInfo?.observe(this, {
            // 保存成功
            ToastUtils.show("保存成功")
        })
        // loadingFlagData true shows the shared loading dialog and false hides it, so Save blocks
        // input while the update runs.
        viewModel?.loadingFlagData?.observe(this, {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        })
    }

    override fun agreeHandlerNext() {
        selectImage()
    }

    override fun getUiData(): View {
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getToken(): String {
        return loginService.getToken()
    }

    override fun getViewModelClass(): Class<UserInfoViewModel> {
        return UserInfoViewModel::class.java
    }

    override fun refreshUi() {
        // The order matters: observers are attached first, then initData builds the rows and
        // adapter, then initListener wires Save and the username watcher, which need those rows.
        supportActionBar?.hide()
        binding.titleBar.backButton.setOnClickListener {
            finish()
        }
        binding.titleBar.titleText.setOnClickListener {
            finish()
        }
        binding.titleBar.titleText.text = getString(R.string.login_edit_userinfo_title)

        binding.userInfoList.layoutManager = LinearLayoutManager(this)

        watchResult()

        initData()

        initListener()

    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val sb = StringBuilder()
        sb.append(year)
        sb.append("-")
        // monthOfYear is zero-based, so one is added before padding. For example, 2005, 2, 7
        // becomes "2005-03-07".
        if (monthOfYear + 1 < 10) {
            sb.append("0")
        }
        sb.append(monthOfYear + 1)
        sb.append("-")
        // Day and month are zero-padded to two digits, so every saved date has the same yyyy-MM-dd
        // width.
        if (dayOfMonth < 10) {
            sb.append("0")
        }
        sb.append(dayOfMonth)
        modelBirthday.value = sb.toString()
        adapter.notifyItemChanged(userList.indexOf(modelBirthday))
    }

    override fun uploadSuccess(s: String?) {
    }

    /**
     * 上传图片回调
     */
    override fun uploadNewSuccess(list: List<UploadNewEntity>?) {
        LogUtils.log("---------app端收到图片上传个数---------${list?.size}")
        // Only the first uploaded entry's URL is used. A null list gives a null URL, which Save
        // then rejects as empty, while an empty list makes get(0) throw.
        val url = list?.get(0)?.url
        modelAvatar.value = url
        adapter.notifyItemChanged(userList.indexOf(modelAvatar))
    }
}
