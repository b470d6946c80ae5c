/*
 * Forwards share and collect requests to a ShareHelper Kotlin object that is loaded by class name
 * at runtime rather than referenced directly. Each function finds the target member by name
 * through Kotlin reflection and calls it on that object's instance. Any exception is printed and
 * swallowed: the item lookup then yields an empty list, and collect just returns.
 */
package cn.sharesdk.cmp

import android.content.Context
import android.net.Uri
import cn.sharesdk.onekeyshare.CustomerLogo
import cn.sharesdk.onekeyshare.ShareUtils
import java.io.File

object ShareDataUtil {
    /**
     * 反射调用ShareHelper的getFilePendingShareItems获取分享item列表，失败时返回空列表
     * @param context 上下文
     * @param info 当前分享文件信息
     * @return 返回分享item的list
     * */
    @JvmStatic
    fun ShareHelper_getFilePendingShareItems(
        context: Context,
        info: ShareUtils.ShareInfo
    ): ArrayList<CustomerLogo> {
        try {
            //反射获取ShareHelper对象
            val kclass = Class.forName("com.rentedex.cmp.plugins.share.ShareHelper")
            val kotlincalss = kclass.kotlin
            // first throws when no member has this name, which the catch turns into an empty
            // result; with overloads, whichever match comes first is called, with no check of
            // parameter types.
            val func = kotlincalss.members.first {
                it.name == "getFilePendingShareItems"
            }
            //反射调用方法
            return func.call(
                kotlincalss.objectInstance,
                context,
                info
            ) as ArrayList<CustomerLogo>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after a reflection failure, so callers get an empty list instead of an
        // exception.
        return ArrayList()
    }
    /**
     * 将本地文件Uri及网络地址通过反射传给ShareHelper的collect方法
     * @param localPath 本地文件地址
     * @param netUrl 网络地址，可为空
     * @param callBack 收藏结果回调*/
    @JvmStatic
    fun ShareHelper_collect(
        localPath: String,netUrl:String?, callBack: CollectResult?
    ) {
        try {
            val list = ArrayList<Uri>()
            // Uri.fromFile gives a file Uri for the path, sent as a one-element array.
            val fileUrlList = Uri.fromFile(File(localPath))
            list.add(fileUrlList)
            //反射获取ShareHelper对象
            val kclass = Class.forName("com.rentedex.cmp.plugins.share.ShareHelper")
            val kotlincalss = kclass.kotlin
            val func = kotlincalss.members.first {
                it.name == "collect"
            }
            // A null netUrl is passed on as a null array, not an empty one.
            val urls=if(netUrl!=null){
                val list=ArrayList<String>()
                list.add(netUrl)
                list
            }else{
                null
            }
            //反射调用方法
            func.call(
                kotlincalss.objectInstance,
                list.toTypedArray(),
                urls?.toTypedArray(),
                callBack
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
