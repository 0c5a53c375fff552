package app.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.api.service.CommonParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the paged profile list pages. The view model class is the first type argument of the
 * subclass; it is created with the fragment, and its uiEvent drives showLoading()/hideLoading()
 * and toasts. Once the content view exists, initView(contentView) and initData() run.
 *
 * @param <VM> the list view model
 * @param <P>  the widget parameters the page was opened with (set by whoever creates it)
 */
public abstract class BaseListFragment<VM extends LoadResult, P> extends Fragment {
    public VM viewModel;
    public P widgetParam;
    public CommonParams commonParams;
    public Context context;
    public View rootView;
    public boolean pageVisible;

    /**
     * A layout resource id (Integer) or a ready View.
     */
    public abstract Object getLayout();

    public abstract void initView(View contentView);

    public abstract void initData();

    public abstract void showLoading();

    public abstract void hideLoading();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(viewModelClass());
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> type = getClass();
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseListFragment.class) {
                return (Class<VM>) ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " must name its view model class");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Object layout = getLayout();
        if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            rootView = inflater.inflate((Integer) layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentCreated(view, savedInstanceState);
    }

    /**
     * Observes the view model's UI events, then builds the page and starts loading.
     */
    public void onContentCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel.uiEvent.observe(getLifecycleOwner(), result -> {
            if (result == null || result.getEvent() == null) {
                return;
            }
            switch (result.getEvent()) {
                case SHOW_PROGRESS:
                    showLoading();
                    break;
                case DISMISS_PROGRESS:
                    hideLoading();
                    break;
                case SHOW_TOAST:
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(getHostContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        });
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        onDestroyContent();
        super.onDestroyView();
    }

    /**
     * The content view goes away; findView() finds nothing after this.
     */
    public void onDestroyContent() {
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onPageVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageVisible) {
            onPageInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPageInvisible();
        } else if (isResumed()) {
            onPageVisible();
        }
    }

    public void onPageVisible() {
        pageVisible = true;
    }

    public void onPageInvisible() {
        pageVisible = false;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getHostContext() {
        return context != null ? context : requireContext();
    }

    public LifecycleOwner getLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    /**
     * Leaves the page: pops it when it sits on a back stack, otherwise closes the activity.
     */
    public void goBack() {
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The list footer: its text and the divider above it.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final View divider;

        public FooterHolder(View itemView, TextView text, View divider) {
            super(itemView);
            this.text = text;
            this.divider = divider;
        }
    }
}
