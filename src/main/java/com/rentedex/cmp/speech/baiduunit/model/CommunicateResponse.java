package com.rentedex.cmp.speech.baiduunit.model;

import java.util.List;

/**
 * The dialogue service's answer to one utterance: the actions (what to say, what to do), the
 * understood intent with its slots, and the ranked intent candidates.
 */
public class CommunicateResponse {
    public String sessionId;
    /**
     * After APIService.parse these lists are never null. refineDetail may be null.
     */
    public List<Action> actionList;
    public Schema schema;
    public QuRes quRes;
    /**
     * What the user said, set by the client.
     */
    public String peopleSay;

    public static class Action {
        public String actionId;
        public ActionType actionType;
        public String say;
        public RefineDetail refineDetail;
    }

    /**
     * The choices a clarify action offers, in the order of the slots.
     */
    public static class RefineDetail {
        public List<Option> optionList;
    }

    public static class Option {
        public String option;
    }

    public static class ActionType {
        public String type;
        public String target;
    }

    public static class Schema {
        public List<botMergeSlots> botMergedSlots;
        /**
         * Filled from current_qu_intent; stays "" when the answer has no schema.
         */
        public String currentQueryInent;
        public double intentConfidence;
    }

    public static class botMergeSlots {
        public String type;
        public String original_word;
        public String normalized_word;
        public double confidence;
    }

    public static class QuRes {
        public List<candidate> candidates;
    }

    public static class candidate {
        public String intent;
        public double confidence;
        /**
         * The first slot the service gave for this candidate, or an empty one.
         */
        public botMergeSlots slot;
    }
}
