/*
 * Connects MainBottomBar's annotated fields to views found by id in the source view and routes
 * clicks on six of them to OnButtonClick through DebouncingOnClickListener. findRequiredView fails
 * if any of the seven ids is missing, and the quoted text names the field and method for the
 * error. The view fields keep the six clickable views so unbind() can detach their listeners.
 * unbind() clears every target field and may run only once.
 */
package tide.juyun.com.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellatro.R;

public class MainBottomBar_ViewBinding<T extends MainBottomBar> implements Unbinder {
    /**
     * Cleared by unbind(); null marks the binding as released.
     */
    protected T target;

    private View view2131625941;

    private View view2131625942;

    private View view2131625945;

    private View view2131625943;

    private View view2131625949;

    private View view2131625947;

    @UiThread
    public MainBottomBar_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_home, "field 'btn_home' and method 'OnButtonClick'");
        target.btn_home = view;
        view2131625941 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a burst
        // of rapid taps on one tab reaches OnButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_goods, "field 'btn_goods' and method 'OnButtonClick'");
        target.btn_goods = view;
        view2131625942 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
        // btn_voice_order is bound as a field only, with no click listener and no held view
        // reference.
        target.btn_voice_order = Utils.findRequiredView(source, R.id.btn_voice_order, "field 'btn_voice_order'");
        view = Utils.findRequiredView(source, R.id.btn_order, "field 'btn_order' and method 'OnButtonClick'");
        target.btn_order = view;
        view2131625945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_service, "field 'btn_service' and method 'OnButtonClick'");
        target.btn_service = view;
        view2131625943 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user, "field 'btn_user' and method 'OnButtonClick'");
        target.btn_user = view;
        view2131625949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_media, "field 'btn_media' and method 'OnButtonClick'");
        target.btn_media = view;
        view2131625947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnButtonClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_home = null;
        target.btn_goods = null;
        target.btn_voice_order = null;
        target.btn_order = null;
        target.btn_service = null;
        target.btn_user = null;
        target.btn_media = null;

        // Listeners are removed from the held views so they no longer call into the target after
        // unbinding.
        view2131625941.setOnClickListener(null);
        view2131625941 = null;
        view2131625942.setOnClickListener(null);
        view2131625942 = null;
        view2131625945.setOnClickListener(null);
        view2131625945 = null;
        view2131625943.setOnClickListener(null);
        view2131625943 = null;
        view2131625949.setOnClickListener(null);
        view2131625949 = null;
        view2131625947.setOnClickListener(null);
        view2131625947 = null;

        this.target = null;
    }
}
