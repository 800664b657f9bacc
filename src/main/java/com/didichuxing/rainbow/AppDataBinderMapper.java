/*
 * Supplies the app module's data-binding lookup tables. It maps no layouts of its own, so both
 * getDataBinder overloads return null and getLayoutId resolves every tag to 0. convertBrIdToString
 * answers from a fixed table of 59 bindable-property names. collectDependencies lists the mappers
 * of the linked libraries, which hold the bindings for layouts this class does not know. The two
 * static holder classes are loaded lazily, on first access, under the JVM's class-initialisation
 * rules.
 */
package com.didichuxing.rainbow;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * Holds the layout ids whose root view must carry a tag. It is created empty and nothing in
     * this class adds to it, so get returns SparseIntArray's default of 0 for every id.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent pBindingComponent, View pView, int pLayoutId) {
        // A positive entry marks the layout as tag-dependent. A view without a tag then aborts
        // with a RuntimeException before any binding is attempted.
        if (tagRequiredIds.get(pLayoutId) > 0) {
            if (pView.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Null tells the caller that this mapper holds no binding for pLayoutId.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent pBindingComponent, View[] pViews, int pLayoutId) {
        // Merged layouts pass several root views and only the first is checked for a tag. The null
        // and length guards keep pViews[0] from throwing on a missing or empty array.
        if (pViews != null && pViews.length != 0 && tagRequiredIds.get(pLayoutId) > 0) {
            if (pViews[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String pTag) {
        // 0 is the "no layout" result, used both for a null tag and for an unknown one.
        if (pTag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(pTag);
        // Mapping a missing entry to 0 avoids the NullPointerException that auto-unboxing a null
        // Integer would throw.
        return tmpVal == null ? 0 : tmpVal;
    }

    private static class BrIdNameHolder {

        /**
         * Capacity 60 covers the 59 ids, 0 to 58, put below. Id 0, "_all", is data binding's id
         * for every property at once.
         */
        static final SparseArray<String> brIdNames = new SparseArray<String>(60);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "vm");
            brIdNames.put(2, "state");
            brIdNames.put(3, "handleText");
            brIdNames.put(4, "selectedSendType");
            brIdNames.put(5, "toastVisible");
            brIdNames.put(6, "downloadProgress");
            brIdNames.put(7, "title");
            brIdNames.put(8, "toastPromptText");
            brIdNames.put(9, "speakerState");
            brIdNames.put(10, "textLimit");
            brIdNames.put(11, "checked");
            brIdNames.put(12, "allMuteSetting");
            brIdNames.put(13, "handleBtnVisibility");
            brIdNames.put(14, "selected");
            brIdNames.put(15, "messageText");
            brIdNames.put(16, "image");
            brIdNames.put(17, "loadingVisibility");
            brIdNames.put(18, "receiver");
            brIdNames.put(19, "loading");
            brIdNames.put(20, "textColor");
            brIdNames.put(21, "diResendvisible");
            brIdNames.put(22, "hintTopic");
            brIdNames.put(23, "numberLimitText");
            brIdNames.put(24, "refreshing");
            brIdNames.put(25, "showSelectAll");
            brIdNames.put(26, "viewState");
            brIdNames.put(27, "muteState");
            brIdNames.put(28, "downloadProgressBarVisibility");
            brIdNames.put(29, "window");
            brIdNames.put(30, "compressed");
            brIdNames.put(31, "cameraState");
            brIdNames.put(32, "emptyVisibility");
            brIdNames.put(33, "checkboxEnable");
            brIdNames.put(34, "checkboxTextColor");
            brIdNames.put(35, "sendButtonEnable");
            brIdNames.put(36, "titleText");
            brIdNames.put(37, "sendButtonText");
            brIdNames.put(38, "hostName");
            brIdNames.put(39, "avatarBorderColor");
            brIdNames.put(40, "reInviteVisible");
            brIdNames.put(41, "memberCounts");
            brIdNames.put(42, "handFreeState");
            brIdNames.put(43, "statusPromptText");
            brIdNames.put(44, "avatarUrl");
            brIdNames.put(45, "speakerName");
            brIdNames.put(46, "displayName");
            brIdNames.put(47, "declineClickable");
            brIdNames.put(48, "createdVisible");
            brIdNames.put(49, "conferenceCountTime");
            brIdNames.put(50, "conferenceTopic");
            brIdNames.put(51, "filterColor");
            brIdNames.put(52, "avatarVisible");
            brIdNames.put(53, "acceptClickable");
            brIdNames.put(54, "toastPromptVisible");
            brIdNames.put(55, "fragment");
            brIdNames.put(56, "avatarBorderWidth");
            brIdNames.put(57, "cancelVisible");
            brIdNames.put(58, "enTextSize");
        }
    }

    private static class LayoutIdHolder {

        /**
         * This tag-to-layout-id map starts empty and nothing fills it, so getLayoutId always
         * returns 0.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }


    @Override
    public String convertBrIdToString(int pLocalId) {
        // Ids outside 0 to 58 return null, which is SparseArray's default for a missing key.
        return BrIdNameHolder.brIdNames.get(pLocalId);
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 12 matches the twelve mappers added below. The list is rebuilt with fresh
        // instances on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cynolio.droid.DataBinderMapperImpl());
        // This unqualified DataBinderMapperImpl is the imported contact-module class, not one from
        // this package.
        result.add(new DataBinderMapperImpl());
        result.add(new com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl());
        result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
        result.add(new com.didi.comlab.dim.component.task.DataBinderMapperImpl());
        result.add(new com.didi.comlab.horcrux.chat.DataBinderMapperImpl());
        result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
        result.add(new com.didi.comlab.horcrux.openability.DataBinderMapperImpl());
        result.add(new com.didi.comlab.horcrux.search.DataBinderMapperImpl());
        result.add(new com.didi.comlab.voip.DataBinderMapperImpl());
        result.add(new com.didichuxing.rainbow.dim.adapter.RainbowDataBinderMapper());
        return result;
    }
}
