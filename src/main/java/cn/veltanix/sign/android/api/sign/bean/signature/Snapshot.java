/*
 * Builds the snapshot record of a signing: a script, a hash of the plain data, a list of evidence
 * entries and a list of identity checks. addEvidence and addIdentification append to the lists
 * while holding the object's lock, and each re-creates its list if it has been set to null.
 * getJsonStr serializes the whole object through GsonUtil, so only @Expose fields go out, and this
 * leaves each Behavior's index out.
 */
package cn.veltanix.sign.android.api.sign.bean.signature;

import cn.veltanix.sign.android.api.domain.EvidenceType;
import cn.veltanix.sign.android.api.sign.gson.GsonUtil;
import cn.veltanix.sign.android.api.sign.gson.ISerializableObj;
import cn.veltanix.sign.android.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 快照信息
 */
public class Snapshot implements ISerializableObj {

    /**
     * 签名文本脚本
     */
    @Expose
    public String Script = "";
    /**
     * 原始数据Hash
     */
    @Expose
    public String PlainHash = "";
    /**
     * 签名证据
     */
    @Expose
    public ArrayList<Behavior> Behavior = new ArrayList<Behavior>();
    /**
     * 身份认证
     */
    @Expose
    public ArrayList<IDAuth> IDAuth = new ArrayList<IDAuth>();

    /**
     * 构造函数
     */
    public Snapshot() {
    }

    /**
     * Maps the evidence kind to a numeric code: video 3, audio 2, handwriting 4, message 5, other
     * 100, and 1 for any other constant. CredLevel is always 1. It fills in the Behavior it is
     * given and returns that same object.
     */
    private Behavior getTypeAndCredLevel(Behavior beh, EvidenceType _type) {
        switch (_type) {
            case TYPE_VIDEO:
                beh.type = 3;
                break;
            case TYPE_AUDIO:
                beh.type = 2;
                break;
            case TYPE_HANDWRITE:
                beh.type = 4;
                break;
            case TYPE_MESSAGE:
                beh.type = 5;
                break;
            case TYPE_OTHER:
                beh.type = 100;
                break;
            default:
                beh.type = 1;
                break;
        }

        beh.CredLevel = 1;
        return beh;
    }

    /**
     * 添加一条签名证据(通过Hash)
     *
     * @param _index
     * @param _evidenceHash
     */
    public void addEvidence(int _index, String _evidenceHash, EvidenceType _type) {
        // 局部锁
        synchronized (this) {
            // The field is public and can be set to null from outside, so the list is rebuilt
            // before any use.
            if (Behavior == null) {
                Behavior = new ArrayList<Behavior>();
            }

            // A null hash adds nothing, but the list has already been created by this point.
            if (_evidenceHash == null) {
                return;
            }

            if (Behavior.size() != 0) {
                for (Behavior v : Behavior) {
                    // Only an entry whose index is -2 can match, and only when -2 is passed in.
                    // For example, addEvidence(-2, "h2", TYPE_AUDIO) overwrites that entry's hash
                    // with "h2" and its type with 2 rather than appending. Any other index, even
                    // one that is already present, adds a new entry.
                    if (v.index == -2 && v.index == _index) {
                        v.index = -2;
                        v.HashValue = _evidenceHash;
                        getTypeAndCredLevel(v, _type);
                        return;
                    }
                }

                // No -2 entry matched, so the evidence is added as a new entry at the end.
                Behavior beh = new Behavior();
                beh.index = _index;
                beh.HashValue = _evidenceHash;
                beh = getTypeAndCredLevel(beh, _type);
                Behavior.add(beh);
                return;
            } else {
                // With an empty list there is nothing to scan, so a new entry is added at once.
                Behavior beh = new Behavior();
                beh.index = _index;
                beh.HashValue = _evidenceHash;
                beh = getTypeAndCredLevel(beh, _type);
                Behavior.add(beh);
                return;
            }
        }
    }

    /**
     * 添加身份认证
     *
     * @param _type
     * @param _descript
     */
    public void addIdentification(int _type, String _descript) {
        // 局部锁
        synchronized (this) {
            // The public field may have been set to null, so the list is rebuilt first.
            if (IDAuth == null) {
                IDAuth = new ArrayList<IDAuth>();
            }

            // A null description is ignored, but any type value, duplicates included, is accepted.
            if (_descript == null) {
                return;
            }

            IDAuth auth = new IDAuth();
            auth.type = _type;
            auth.descript = _descript;

            this.IDAuth.add(auth);
        }
    }

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#parseJsonStr(java.lang.String)
     */
    @Override
    public void parseJsonStr(String afterEncryptStr) {
    }

    /*
     * (non-Javadoc)
     * @see cn.veltanix.sign.android.api.sign.gson.ISerializableObj#getJsonStr()
     */
    @Override
    public String getJsonStr() {
        // The nested Behavior and IDAuth lists are written as JSON arrays of their exposed fields.
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }
}
