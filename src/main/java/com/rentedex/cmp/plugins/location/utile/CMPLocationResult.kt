/*
 * Holds one reverse-geocoded location: coordinates, accuracy, a provider name and address parts,
 * with each text part defaulting to "unknow". The setters drop blank strings, so an empty JSON
 * field from a geocoder leaves the default in place. The two check methods then test for those
 * defaults to tell whether address detail is missing.
 */
package com.rentedex.cmp.plugins.location.utile

/* (non-Javadoc)
 * @Describe ：回调定位结果的数据结构
 */
class CMPLocationResult {
    var accuracy = 0f
    var latitude = 0.0
    var longitude = 0.0
    var provider = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var country: String = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var province: String = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var city: String = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var district: String = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    /**
     * The setter ignores blank input, and while the field is still blank the getter returns a
     * fallback built from the coordinates, such as "unknow address (31.2,121.5)". The missing
     * checks catch this fallback by its prefix.
     */
    var addr: String = ""
        get() {
            return if (field.isBlank()) {
                "unknow address ($latitude,$longitude)"
            } else {
                field
            }
        }
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var street = "unknow"
        set(value) {
            if (value.isNotBlank()) field = value
        }
    var languageTag = ""

    /**
     * 地址信息是否缺失（中国大陆以外及港澳台地区也视为缺失）
     */
    fun isDetailMissing(): Boolean {
        // Returns true if addr, city or province is still at its default, or if country names
        // China in none of the checked spellings (so "United States" gives true). It is also true
        // if province names Hong Kong, Taiwan or Macao in any of the listed spellings.
        return addr.startsWith("unknow") ||
                city == "unknow" ||
                province == "unknow" ||
                !(country.contains("中国") ||
                        country.lowercase().contains("china") ||
                        country.contains("中國")) ||
                province.contains("香港") ||
                province.contains("台湾") ||
                province.contains("澳门") ||
                province.lowercase().contains("hong kong") ||
                province.lowercase().contains("taiwan") ||
                province.lowercase().contains("macao") ||
                province.contains("香港") ||
                province.contains("台灣") ||
                province.contains("澳門")
    }

    /**
     * 地址信息是否缺失
     */
    fun isAddressDetailMissing(): Boolean {
        // The second check ignores case, so an address such as "Unknown Road" also counts as
        // missing.
        return addr.startsWith("unknow") ||
                addr.startsWith("unknown", true)
    }

    override fun toString(): String {
        return "CMPLocationResult(provider='$provider', country='$country', province='$province', city='$city', district='$district', addr='$addr', street='$street', longitude=$longitude, latitude=$latitude, languageTag='$languageTag', accuracy=$accuracy)"
    }
}
