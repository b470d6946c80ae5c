/*
 * Describes a multi-step voice command as loaded through Gson field mapping: an ID, a type, a
 * name, command key text and an ordered list of StepsBean entries. After steps is filled,
 * initSteps must be called to build stepsMap, which indexes each step by its stepIndex string so
 * that a caller can move from one step to another. Steps name other steps through
 * successStepIndex, failStepIndex and the option and button entries, each holding a step index
 * string of the kind stepsMap is keyed by. Each step can also carry an alert dialog, submission
 * data and a view configuration as nested beans.
 */
package com.rentedex.cmp.speech.domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Synergy {


    private int commondID;

    private int commondType;
    private String name;
    private String commandKeys;
    /**
     * Only initSteps builds this map; it stays null until that call and is not rebuilt when
     * setSteps replaces the list.
     */
    private Map<String, StepsBean> stepsMap;


    public int getCommondID() {
        return commondID;
    }

    public void setCommondID(int commondID) {
        this.commondID = commondID;
    }

    public int getCommondType() {
        return commondType;
    }

    public void setCommondType(int commondType) {
        this.commondType = commondType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommandKeys() {
        return commandKeys;
    }

    public void setCommandKeys(String commandKeys) {
        this.commandKeys = commandKeys;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    /**
     * Replacing the list leaves any map from an earlier initSteps pointing at the old steps until
     * initSteps runs again.
     */
    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    /**
     * Filled from the source data and read by initSteps; Gson sets fields directly, so its
     * position after the accessors does not matter.
     */
    private List<StepsBean> steps;


    /**
     * Builds a new HashMap from steps, keyed by each step's stepIndex, and must run after steps is
     * set, since a null list throws NullPointerException in the loop. When two steps share an
     * index, the later one in the list wins; for example, steps with indices "1", "2", "1" give a
     * map of two entries whose "1" is the third step. HashMap also accepts a null stepIndex as a
     * key.
     */
    public void initSteps(){
        stepsMap = new HashMap<>();
        for(StepsBean s : steps){
            stepsMap.put(s.getStepIndex(), s);
        }
    }

    public Map<String, StepsBean> getStepsMap() {
        return stepsMap;
    }

    /**
     * One step of the command; the index fields name other steps by the same stepIndex strings
     * that Synergy's stepsMap uses.
     */
    public static class StepsBean {
        private String stepIndex;

        private String key;
        private String fieldType;
        private String type;
        private String endKeys;
        private String successStepIndex;
        private String failStepIndex;
        private AlertInfoBean alertInfo;
        private String submitUrl;
        private String header;
        private DataBean data;
        /**
         * This is a boxed Boolean, so it stays null when the source data omits it, and unboxing it
         * into a boolean without a null check throws NullPointerException.
         */
        private Boolean endSession;
        private String word;
        /**
         * Kept as a String rather than a boolean, so callers compare text instead of reading a
         * flag.
         */
        private String isReadWord;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getIsReadWord() {
            return isReadWord;
        }

        public void setIsReadWord(String isReadWord) {
            this.isReadWord = isReadWord;
        }

        private ViewConfigBean viewConfig;
        private List<OptionStepsBean> optionSteps;


        public String getStepIndex() {
            return stepIndex;
        }

        public void setStepIndex(String stepIndex) {
            this.stepIndex = stepIndex;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFieldType() {
            return fieldType;
        }

        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        public String getEndKeys() {
            return endKeys;
        }

        public void setEndKeys(String endKeys) {
            this.endKeys = endKeys;
        }

        public String getSuccessStepIndex() {
            return successStepIndex;
        }

        public void setSuccessStepIndex(String successStepIndex) {
            this.successStepIndex = successStepIndex;
        }

        public String getFailStepIndex() {
            return failStepIndex;
        }

        public void setFailStepIndex(String failStepIndex) {
            this.failStepIndex = failStepIndex;
        }

        public AlertInfoBean getAlertInfo() {
            return alertInfo;
        }

        public void setAlertInfo(AlertInfoBean alertInfo) {
            this.alertInfo = alertInfo;
        }

        public String getSubmitUrl() {
            return submitUrl;
        }

        public void setSubmitUrl(String submitUrl) {
            this.submitUrl = submitUrl;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public ViewConfigBean getViewConfig() {
            return viewConfig;
        }

        public void setViewConfig(ViewConfigBean viewConfig) {
            this.viewConfig = viewConfig;
        }

        public List<OptionStepsBean> getOptionSteps() {
            return optionSteps;
        }

        public void setOptionSteps(List<OptionStepsBean> optionSteps) {
            this.optionSteps = optionSteps;
        }

        public Boolean getEndSession() {
            return endSession;
        }

        public void setEndSession(Boolean endSession) {
            this.endSession = endSession;
        }

        /**
         * Pairs an option key with a stepIndex string, which can be looked up in Synergy's
         * stepsMap.
         */
        public static class OptionStepsBean {
            private String optionKey;
            private String stepIndex;

            public String getOptionKey() {
                return optionKey;
            }

            public void setOptionKey(String optionKey) {
                this.optionKey = optionKey;
            }

            public String getStepIndex() {
                return stepIndex;
            }

            public void setStepIndex(String stepIndex) {
                this.stepIndex = stepIndex;
            }
        }

        public static class DataBean {
            /**
             * title: : 发起协同：
             * members : 全部成员
             * content : testes
             */

            @SerializedName("title:")
            private String title;
            private String members;
            private String content;

            public String get_$Title161() {
                return title;
            }

            public void set_$Title161(String title) {
                this.title = title;
            }

            public String getMembers() {
                return members;
            }

            public void setMembers(String members) {
                this.members = members;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Holds jsapi and openAppMethod strings plus a DataBeanX payload with the same three
         * fields as DataBean.
         */
        public static class ViewConfigBean {
            private String jsapi;
            private String openAppMethod;
            private DataBeanX data;

            public String getJsapi() {
                return jsapi;
            }

            public void setJsapi(String jsapi) {
                this.jsapi = jsapi;
            }

            public String getOpenAppMethod() {
                return openAppMethod;
            }

            public void setOpenAppMethod(String openAppMethod) {
                this.openAppMethod = openAppMethod;
            }

            public DataBeanX getData() {
                return data;
            }

            public void setData(DataBeanX data) {
                this.data = data;
            }

            public static class DataBeanX {
                /**
                 * Uses the same mapping as DataBean.title: the JSON key must be "title:" with the
                 * colon, and the field is read and written through get_$Title9 and set_$Title9.
                 */
                @SerializedName("title:")
                private String title;
                private String members;
                private String content;

                public String get_$Title9() {
                    return title;
                }

                public void set_$Title9(String title) {
                    this.title = title;
                }

                public String getMembers() {
                    return members;
                }

                public void setMembers(String members) {
                    this.members = members;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * A confirmation dialog attached to a step, where each button names a step by its
         * stepIndex; in the sample above, the first button names "6" and the second names "7".
         */
        public static class AlertInfoBean {
            /**
             * title : 发起协同
             * message : 是否确认发送？
             * buttons : [{"title":"发送","stepIndex":"6"},{"title":"取消","stepIndex":"7"}]
             */

            private String title;
            private String message;
            private List<ButtonsBean> buttons;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public List<ButtonsBean> getButtons() {
                return buttons;
            }

            public void setButtons(List<ButtonsBean> buttons) {
                this.buttons = buttons;
            }

            /**
             * Pairs a button label with a step index string of the kind stepsMap is keyed by.
             */
            public static class ButtonsBean {
                /**
                 * title : 发送
                 * stepIndex : 6
                 */

                private String title;
                private String stepIndex;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getStepIndex() {
                    return stepIndex;
                }

                public void setStepIndex(String stepIndex) {
                    this.stepIndex = stepIndex;
                }
            }
        }
    }
}
