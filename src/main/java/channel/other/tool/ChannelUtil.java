/*
 * Chooses once per process which BaseInterface implementation the app uses. getBaseInterface
 * caches the choice in a static field. On the first call it tries to instantiate the Gov tools
 * class by reflection, then the Su tools class, and builds a new CommonTools when neither yields a
 * BaseInterface. Class-not-found, access and instantiation failures are logged, and the next
 * candidate is then tried.
 */
package channel.other.tool;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * <pre>
 *     desc     : 市场方通用工具
 * </pre>
 */
public class ChannelUtil {
    private static final String TAG   = ChannelUtil.class.getSimpleName();
    /**
     * Shared instance that stays null until the first getBaseInterface call and is written only
     * inside that synchronized method.
     */
    private static       BaseInterface baseInterface = null;
    /**
     * Fully qualified names passed to Class.forName; newInstance needs an accessible no-argument
     * constructor on the loaded class.
     */
    private static final String CLASS_GOV_COMMON_TOOLS = "channel.other.tool.GovCommonTools";
    private static final String CLASS_SU_COMMON_TOOLS = "channel.other.tool.SuCommonTools";

    /**
     * 利用反射动态加载 市场方 插件（此为接口）
     *
     * @return 具体渠道插件类的父类或接口
     */
    public synchronized static BaseInterface getBaseInterface() {
        // The method is synchronized on the class, so concurrent first callers cannot cache two
        // different instances; once set, the same object is returned for the life of the process.
        if (null == baseInterface) {
            baseInterface = newInstanceInterface();
        }
        return baseInterface;
    }

    /**
     * 依次尝试加载 GovCommonTools、SuCommonTools，都失败时使用默认的 CommonTools
     */
    private static BaseInterface newInstanceInterface() {
        // Only these three checked exceptions are caught; any other throwable from loading or from
        // the constructor propagates out of getBaseInterface.
        try {
            // On success the loader runs twice, once for the null test and once for the return
            // value, so two instances are constructed and the second one is kept.
            if (null != instanceGovBaseInterface()) {
                return instanceGovBaseInterface();
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, e);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, e);
        }
        // Reached when the Gov class is absent, failed to instantiate, or is not a BaseInterface.
        try {
            if (null != instanceSuBaseInterface()) {
                return instanceSuBaseInterface();
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, e);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, e);
        }
        // Final fallback, used when both reflective attempts returned null or threw.
        LogUtils.i("Load [CommonTools]: def");
        return new CommonTools();
    }

    private static BaseInterface instanceSuBaseInterface() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A missing class throws ClassNotFoundException here, which newInstanceInterface logs
        // before moving on.
        Object object = Class.forName(CLASS_SU_COMMON_TOOLS).newInstance();
        if (null != object) {
            LogUtils.i(String.format("Load [%s]: %s", CLASS_SU_COMMON_TOOLS, object.getClass().getName()));
            // A class that loads but does not implement BaseInterface is rejected with an error
            // log, and null is returned.
            if (object instanceof BaseInterface) {
                return (BaseInterface) object;
            } else {
                LogUtils.e(String.format("Load [%s]: is not BaseInterface", CLASS_SU_COMMON_TOOLS));
            }
        } else {
            LogUtils.e(String.format("Load [%s]: is null", CLASS_SU_COMMON_TOOLS));
        }
        LogUtils.i("Load [CommonTools]: def");
        return null;
    }

    private static BaseInterface instanceGovBaseInterface() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Object object = Class.forName(CLASS_GOV_COMMON_TOOLS).newInstance();
        if (null != object) {
            LogUtils.i(String.format("Load [%s]: %s", CLASS_GOV_COMMON_TOOLS, object.getClass().getName()));
            if (object instanceof BaseInterface) {
                return (BaseInterface) object;
            } else {
                LogUtils.e(String.format("Load [%s]: is not BaseInterface", CLASS_GOV_COMMON_TOOLS));
            }
        } else {
            LogUtils.e(String.format("Load [%s]: is null", CLASS_GOV_COMMON_TOOLS));
        }
        LogUtils.i("Load [CommonTools]: def");
        return null;
    }

}
