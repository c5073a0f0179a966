/*
 * Connects the bind-phone fragment's fields to the views in its inflated layout and sends taps on
 * the code button and the submit button to the fragment's single onClick. The constructor fills
 * the fields and keeps the two clickable views. unbind reverses that by clearing the fields and
 * the listeners, and may be called only once per instance.
 */
package tide.juyun.com.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

public class BindPhoneNewFragment_ViewBinding<T extends BindPhoneNewFragment> implements Unbinder {
    protected T target;

    private View codeTvView;

    private View regButtonView;

    @UiThread
    public BindPhoneNewFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is absent from source, so a layout missing any of
        // these views fails at bind time instead of leaving a null field.
        target.PhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone, "field 'PhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.code_tv, "field 'CodeTimeButton' and method 'onClick'");
        target.CodeTimeButton = Utils.castView(view, R.id.code_tv, "field 'CodeTimeButton'", TextView.class);
        codeTvView = view;
        // The debouncing listener drops a second tap that comes before the main thread resets it,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCode = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCode'", EditText.class);
        target.new_phone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'new_phone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.regButton, "field 'regButton' and method 'onClick'");
        target.regButton = Utils.castView(view, R.id.regButton, "field 'regButton'", Button.class);
        regButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field to a local and nulling this.target at the end makes a second unbind
        // throw instead of clearing everything twice.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.PhoneNumber = null;
        target.CodeTimeButton = null;
        target.mCode = null;
        target.new_phone = null;
        target.regButton = null;

        // Listeners are detached before the view references are dropped, so the views stop holding
        // anonymous listeners that point at the fragment.
        codeTvView.setOnClickListener(null);
        codeTvView = null;
        regButtonView.setOnClickListener(null);
        regButtonView = null;

        this.target = null;
    }
}
