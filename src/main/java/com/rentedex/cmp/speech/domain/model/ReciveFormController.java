/*
 * Carries the outcome of handling one input in the speech flow as a mutable set of flags, text and
 * attached objects that callers fill in with setters after construction. Both constructors set the
 * same defaults, so a new instance asks for rendering, reading aloud and a response, and is not
 * appending, not a "don't know" answer and not the end of a scene; only the five-argument form
 * lets the caller choose isAppending. Several fields are public and also have accessors, so a
 * direct write and a setter change the same value. The nested NetAction holds a URL, a method
 * string and parameters for a network call.
 */
package com.rentedex.cmp.speech.domain.model;

import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.data.model.ObtainConfig;
import com.rentedex.cmp.speech.data.model.TransitParams;
import com.rentedex.cmp.speech.data.model.XzRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReciveFormController {

    /**
     * These public fields are read and written both directly and through the accessors below, and
     * the constructors set the first four from their arguments.
     */
    public boolean isperson;
    public String intype;
    public String content;
    public boolean isnext;
    /**
     * Starts true in both constructors and changes only through setIstrue or a direct write.
     */
    public boolean istrue;
    public String peopleSay;            //解析的人为语句
    public String needContent;
    private String unitIntent;
    /**
     * Starts as an empty HashMap, so getUnitPhrase does not return null on a new instance; only
     * setUnitPhrase with null can make it null.
     */
    private Map<String, Object> unitPhrase = new HashMap<>();
    private String unitSay;
    private JSONObject requestParams;
    private BaseIntent baseIntent;
    private TransitParams transitParams;
    private String extra;

    private boolean sceneEndAndSpeech;


    /**
     * The constructors give these their starting values: isNeedRender, needRead and needResponse
     * start true, isDontKnow and secenEnd start false, and isAppending starts false unless the
     * five-argument constructor passes true.
     */
    private boolean isNeedRender;
    private boolean isAppending;
    private Object data;
    private boolean needRead;
    private boolean isDontKnow;
    private boolean needResponse;
    private XzRequest xzRequest;
    private NetAction netAction;
    private boolean secenEnd;
    /**
     * Unlike the flags above, isUnit and nextStep get their false default here, so neither
     * constructor touches them.
     */
    private boolean isUnit = false;
    private ObtainConfig obtainConfig;
    private boolean nextStep = false;

    public boolean isNextStep() {
        return nextStep;
    }

    public void setNextStep(boolean nextStep) {
        this.nextStep = nextStep;
    }

    public String getNeedContent() {
        return needContent;
    }

    public void setNeedContent(String needContent) {
        this.needContent = needContent;
    }


    public ReciveFormController(boolean isperson, String intype, String content, boolean isnext) {
        this.isperson = isperson;
        this.intype = intype;
        this.content = content;
        this.isnext = isnext;
        this.istrue = true;
        this.isNeedRender = true;
        this.isAppending = false;
        this.needRead = true;
        this.isDontKnow = false;
        this.needResponse = true;
        sceneEndAndSpeech = false;
        this.secenEnd = false;
    }   public ReciveFormController(boolean isperson, String intype, String content, boolean isnext,boolean isApending) {
        this.isperson = isperson;
        this.intype = intype;
        this.content = content;
        this.isnext = isnext;
        this.istrue = true;
        this.isNeedRender = true;
        this.isAppending = isApending;
        this.needRead = true;
        this.isDontKnow = false;
        this.needResponse = true;
        sceneEndAndSpeech = false;
        this.secenEnd = false;
    }

    public XzRequest getXzRequest() {
        return xzRequest;
    }

    public void setXzRequest(XzRequest xzRequest) {
        this.xzRequest = xzRequest;
    }

    public boolean istrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }

    public String getIntype() {
        return intype;
    }

    public void setIntype(String intype) {
        this.intype = intype;
    }

    public boolean isperson() {
        return isperson;
    }

    public void setIsperson(boolean isperson) {
        this.isperson = isperson;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isnext() {
        return isnext;
    }

    public void setIsnext(boolean isnext) {
        this.isnext = isnext;
    }

    public boolean isNeedRender() {
        return isNeedRender;
    }

    public void setNeedRender(boolean needRender) {
        isNeedRender = needRender;
    }

    public NetAction getNetAction() {
        return netAction;
    }

    public void setNetAction(NetAction netAction) {
        this.netAction = netAction;
    }

    public boolean isAppending() {
        return isAppending;
    }

    public void setAppending(boolean appending) {
        isAppending = appending;
    }

    public boolean isSecenEnd() {
        return secenEnd;
    }

    public void setSecenEnd(boolean secenEnd) {
        this.secenEnd = secenEnd;
    }

    public boolean isNeedRead() {
        return needRead;
    }

    public void setNeedRead(boolean needRead) {
        this.needRead = needRead;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isDontKnow() {
        return isDontKnow;
    }

    public void setDontKnow(boolean dontKnow) {
        isDontKnow = dontKnow;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public boolean isSceneEndAndSpeech() {
        return sceneEndAndSpeech;
    }

    public void setSceneEndAndSpeech(boolean sceneEndAndSpeech) {
        this.sceneEndAndSpeech = sceneEndAndSpeech;
    }

    public String getUnitIntent() {
        return unitIntent;
    }

    public void setUnitIntent(String unitIntent) {
        this.unitIntent = unitIntent;
    }

    public Map<String, Object> getUnitPhrase() {
        return unitPhrase;
    }

    /**
     * Takes a HashMap and stores that exact object, not a copy, so later changes the caller makes
     * to the map show through getUnitPhrase.
     */
    public void setUnitPhrase(HashMap<String, Object> unitPhrase) {
        this.unitPhrase = unitPhrase;
    }

    public String getUnitSay() {
        return unitSay;
    }

    public void setUnitSay(String unitSay) {
        this.unitSay = unitSay;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public BaseIntent getBaseIntent() {
        return baseIntent;
    }

    public void setBaseIntent(BaseIntent baseIntent) {
        this.baseIntent = baseIntent;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public TransitParams getTransitParams() {
        return transitParams;
    }

    public void setTransitParams(TransitParams transitParams) {
        this.transitParams = transitParams;
    }

    public boolean isUnit() {
        return isUnit;
    }

    public void setUnit(boolean unit) {
        isUnit = unit;
    }

    public ObtainConfig getObtainConfig() {
        return obtainConfig;
    }

    public void setObtainConfig(ObtainConfig obtainConfig) {
        this.obtainConfig = obtainConfig;
    }

    /**
     * Describes one network call as a URL, a method string and a parameter map; nothing here
     * performs the call.
     */
    public static class NetAction {
        private String url;
        private Map<String, Object> params;
        private String method;

        /**
         * Copies params into a new HashMap, so later changes the caller makes to its own map do
         * not reach this action; params must not be null, since HashMap.putAll throws
         * NullPointerException on null.
         */
        public NetAction(String url, String method, Map<String, Object> params) {
            this.url = url;
            this.method = method;
            this.params = new HashMap<>();
            this.params.putAll(params);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the internal map itself, so edits made through it change this action's
         * parameters.
         */
        public Map<String, Object> getParams() {
            return params;
        }

        /**
         * Stores the given map directly, without the copy the constructor makes, so the caller and
         * this action share it afterwards; null is accepted here.
         */
        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }

}
