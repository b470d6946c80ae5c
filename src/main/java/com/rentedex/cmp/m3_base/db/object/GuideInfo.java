package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * Has no fields, yet it is listed in CMPDefaultRealmModule. Removing it changes that schema.
 */
public class GuideInfo extends RealmObject {

}
