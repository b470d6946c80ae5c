/*
 * Implements TriSignHandle by forwarding each key-generation, signing and hex call to static
 * helpers in KeyPairs and HexUtil, and by creating a fresh Sm2Digest or Sm2Verifier for each
 * digest or verify call. TriSignHandle.getInstance hands out an instance of this class. The class
 * has no fields, so no state is kept here between calls.
 */
package cn.as.triSign;

import cn.as.triSign.sm.Sm2Digest;
import cn.as.triSign.sm.Sm2Verifier;
import cn.as.triSign.kpart.KeyPairs;
import cn.as.triSign.kpart.ParameterException;
import cn.as.triSign.util.HexUtil;

/**
 * 默认的签名服务类
 */
public class DefaultTriSignHandle extends TriSignHandle {

    @Override
    public byte[] generatePhoneKeyPair() {
        return KeyPairs.generatePhoneKeyPair();
    }

    @Override
    public byte[] generateCloudKeyPair(byte[] bytes) throws ParameterException {
        // ParameterException can only come from the helper; no argument is checked here.
        return KeyPairs.generateCloudKeyPair(bytes);
    }

    @Override
    public byte[] generateCAKeyPair(byte[] bytes) throws ParameterException {
        return KeyPairs.generateCAKeyPair(bytes);
    }

    @Override
    public byte[] userKeyPair(byte[] AP2, byte[] userKeySeed, byte[] timesBytes) throws ParameterException {
        return KeyPairs.userKeyPair(AP2,userKeySeed,timesBytes);
    }


    @Override
    public byte[] signFinalPhone(byte[] AP2, byte[] SP1, byte[] RP3, byte[] RP2, byte[] user_passwdKeySeed) {
        // Unlike the other signing steps, this one declares no checked exception.
        return KeyPairs.signFinalPhone(AP2,SP1,RP3,RP2,user_passwdKeySeed);
    }

    @Override
    public byte[] signCA(byte[] AP2, byte[] SP1, byte[] RP3, byte[] RP2, byte[] user_passwdKeySeed) throws ParameterException {
        return KeyPairs.signCA(AP2,SP1,RP3,RP2,user_passwdKeySeed);
    }

    @Override
    public byte[] signInitCloud(byte[] CX1, byte[] userKeySeed, byte[] nowTimes_bk) throws ParameterException {
        return KeyPairs.signInitCloud(CX1,userKeySeed,nowTimes_bk);
    }

    @Override
    public byte[] signFinalCloud(byte[] CX2, byte[] PX2, byte[] PX1, byte[] CX1, byte[] user_passwdKeySeed) throws ParameterException {
        return KeyPairs.signFinalCloud(CX2,PX2,PX1,CX1,user_passwdKeySeed);
    }


    @Override
    public byte[] signInitPhone(byte[] PX2) {
        return KeyPairs.signInitPhone(PX2);
    }


    /**
     * 计算SM3的摘要，使用默认用户标识
     * @param PK 公钥
     * @param input 原始内容
     */
    @Override
    public byte[] sm3(byte[] PK, byte[] input) throws ParameterException {
        // A new Sm2Digest is created for every call rather than shared.
        Sm2Digest sm2 = new Sm2Digest();
        // The user identifier is the fixed 16-byte ASCII string given here, so callers cannot
        // supply their own; PK and input are passed on unchanged.
        return sm2.computeSm2Digest(PK, "1234567812345678".getBytes(), input);
    }


    @Override
    public String bytes2hex(byte[] AP2) {
        return HexUtil.bytes2hex(AP2);
    }

    @Override
    public byte[] subbytes(byte[] RX1, int count, int offset) {
        // count comes before offset in both this signature and the helper call; both are int, so
        // swapping them at a call site still compiles.
        return HexUtil.subbytes(RX1,count,offset);
    }

    @Override
    public byte[] hex2bytes(String AP2_s) {
        return HexUtil.hex2bytes(AP2_s);
    }

    @Override
    public byte[] generateRandom() {
        return KeyPairs.generateRandom();
    }

    @Override
    public boolean verify(byte[] hash, byte[] key, byte[] bytes) {
        // A new Sm2Verifier is built for each call and receives the three arrays in the order they
        // arrived.
        Sm2Verifier verifier = new Sm2Verifier();
        return verifier.verify(hash,key,bytes);
    }
}
