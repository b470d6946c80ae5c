package com.rentedex.cmp.speech.domain.cmd.commandfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.domain.cmd.command.FAQqaCommand;
import com.rentedex.cmp.speech.domain.cmd.command.HelpCommand;
import com.rentedex.cmp.speech.domain.cmd.command.LookUpCommand;
import com.rentedex.cmp.speech.domain.cmd.command.NoteCommand;
import com.rentedex.cmp.speech.domain.cmd.command.OpenAppCommand;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** How the dialogue service's intent becomes one of the assistant's commands. */
@RunWith(RobolectricTestRunner.class)
public class UnitFactoryTest {

    @After
    public void tearDown() {
        // speechIntentMap is static, so the FAQ grants put here would otherwise reach other tests.
        SpeechAuthManager.speechIntentMap.clear();
        TestRealms.reset();
    }

    @Test
    public void eachIntentGetsItsCommandAndTheSceneIntentsGetNone() throws Exception {
        // Reset at the start as well, in case an earlier test class left records.
        TestRealms.reset();
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion("3.1.0");
        ServerInfoManager.setServerInfo(info);
        BaseController controller = BaseController.getInstance(RuntimeEnvironment.getApplication());
        CommandFactory factory = FactoryProducer.getFactory(FactoryProducer.Factory.unit);
        // Three FAQ candidates with confidences 0.4, 0.9 and 0.95. Every call below shares this
        // response, and the last call rewrites its first say.
        CommunicateResponse res = GsonUtil.fromJson("{\"actionList\":[{\"say\":\"好的\"}],\"quRes\":{\"candidates\":["
                + "{\"intent\":\"FAQ_KB_1\",\"confidence\":0.4,\"slot\":{\"normalized_word\":\"报销流程\"}},"
                + "{\"intent\":\"FAQ_KB_2\",\"confidence\":0.9,\"slot\":{\"normalized_word\":\"请假流程\"}},"
                + "{\"intent\":\"FAQ_KB_3\",\"confidence\":0.95,\"slot\":{\"normalized_word\":\"加班流程\"}}]}}", CommunicateResponse.class);

        // OPENADDBOOK maps to the fixed app ID "62" and key "addressbook".
        OpenAppCommand open = (OpenAppCommand) factory.getCommandNode(res, null, "OPENADDBOOK", controller);
        assertEquals("62", open.getAppId());
        assertEquals("addressbook", open.getAppKey());
        assertTrue(factory.getCommandNode(res, null, "HELP", controller) instanceof HelpCommand);
        assertTrue(factory.getCommandNode(res, null, "LOOKUP", controller) instanceof LookUpCommand);
        assertTrue(factory.getCommandNode(res, null, "BUILT_FAQ_THANKS", controller) instanceof NoteCommand);
        // the intents of the dialogue scenes have no command: the scene engine takes them
        assertNull(factory.getCommandNode(res, null, "CALL", controller));
        assertNull(factory.getCommandNode(res, null, "LOOKUPPERSON", controller));
        assertNull(factory.getCommandNode(res, null, "CREATESCHEDULE", controller));

        // a question of no knowledge base the user has: the likeliest candidate of one the user has answers
        SpeechAuthManager.speechIntentMap.put("FAQ_KB_1", "1");
        SpeechAuthManager.speechIntentMap.put("FAQ_KB_2", "2");
        // FAQ_KB_9 is not granted. Of the candidates, only KB_1 (0.4) and KB_2 (0.9) are granted.
        // KB_3 has the highest confidence (0.95) but is not granted, so KB_2's word "请假流程" is
        // chosen.
        FAQqaCommand faq = (FAQqaCommand) factory.getCommandNode(res, null, "FAQ_KB_9", controller);
        // faqSay is private and is read by reflection, so renaming the field breaks this test.
        Field asked = FAQqaCommand.class.getDeclaredField("faqSay");
        asked.setAccessible(true);
        assertEquals("请假流程", asked.get(faq));
        // with none of them the user is asked to say it again
        SpeechAuthManager.speechIntentMap.clear();
        // With no grant left, the factory gives a NoteCommand and rewrites the first action's say
        // inside res itself.
        assertTrue(factory.getCommandNode(res, null, "FAQ_KB_9", controller) instanceof NoteCommand);
        assertEquals("对不起，我可能没有明白你的意思，请重新说一下!", res.actionList.get(0).say);
    }

    @Test
    public void aFaqReplyWithAFileBeforeALinkKeepsTheFile() throws Exception {
        BaseController controller = BaseController.getInstance(RuntimeEnvironment.getApplication());
        CommunicateResponse res = GsonUtil.fromJson("{\"actionList\":[{\"say\":\"好的\"}]}", CommunicateResponse.class);
        // The file link comes before the http link. Only the file entry goes into fileDataList.
        String say = "见[制度](file:{\"filename\":\"a.pdf\",\"fileId\":\"1\"})和[流程](link:http://x)";
        FAQqaCommand faq = new FAQqaCommand(res, controller, say);
        // excute gives null for this reply, and the file list is filled anyway.
        assertNull(faq.excute());
        Field files = FAQqaCommand.class.getDeclaredField("fileDataList");
        files.setAccessible(true);
        assertEquals(1, ((java.util.List<?>) files.get(faq)).size());
    }
}
