package com.tellatec.permission

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog
import com.tellatec.archservice.R
import com.tellatec.archservice.databinding.PermissionDialogLayoutBinding

/**
 * PermissionX dialog that explains the denied permissions and leads to the settings.
 */
class DefaultPermissionXDialog(
    context: Context,
    private val message: String,
    private val permissions: List<String>
) : RationaleDialog(context) {

    /**
     * The binding is built at construction from the dialog's layoutInflater, so the button getters
     * work on views that already exist.
     */
    private val binding = PermissionDialogLayoutBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before filling it; the message and one plain TextView per
        // permission string are added here, shown as the raw strings.
        setContentView(binding.root)
        binding.messageText.text = message
        for (permission in permissions) {
            binding.permissionsLayout.addView(TextView(context).apply { text = permission })
        }
    }

    /**
     * The buttons are found by the ids in the archservice R on the binding's root, and the
     * positive button must be present in that layout.
     */
    override fun getPositiveButton(): View = binding.root.findViewById(R.id.positiveBtn)

    override fun getNegativeButton(): View? = binding.root.findViewById(R.id.negativeBtn)

    /**
     * The same list given to the constructor and shown in the dialog is returned as the
     * permissions to request.
     */
    override fun getPermissionsToRequest(): List<String> = permissions
}
