/*
 * Gives the EventBus library a fixed table that says, for each subscriber class, which methods
 * take which event type and on which thread, so the bus need not scan those classes by reflection.
 * The static initializer fills one shared map through putIndex, keyed by subscriber class, and
 * after class initialization the map is only read. When an object registers, the bus calls
 * getSubscriberInfo with that object's class and gets back the entry or null. The table only takes
 * effect once an instance of this class is added to a bus through the library's builder, before
 * that bus is built.
 */
package app.eventbus.index;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Maps each subscriber class to the event handler methods it declares.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, not by event type, so a class with no entry of its own
     * misses even when its superclass has one. It holds one SubscriberInfo per class because put
     * replaces any earlier value for the same key.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough for concurrent reads because it is filled entirely in this
        // static initializer. The JVM finishes class initialization before another thread can call
        // getSubscriberInfo, and the writes made during it are visible to that thread. Every class
        // literal below is loaded as this block runs, so a subscriber or event class missing at
        // runtime makes the whole index fail to initialize, not just its own entry.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SimpleSubscriberInfo takes the subscriber class, the library's check-superclass
        // flag (true in every entry here) and the handler list. The library resolves each
        // SubscriberMethodInfo by method name and exact parameter type. The compiler checks the
        // class literals but not the name strings. This entry spells onLessonDownloadOk with a
        // lowercase k, while MultimediaService, MultimediaAdapter and SpecialDetailFragment below
        // use onLessonDownloadOK for the same BookRef type, so each string has to match the method
        // as declared in its own class.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.PDFVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLessonDownloadOk", app.purchase.BookRef.class, ThreadMode.MAIN),
        }));

        // Nearly all of these handlers use ThreadMode.MAIN. onCreateMultiMediaSession has none, so
        // the library default POSTING applies and it runs on whatever thread posted
        // CreateMultiMediaSessionEvent. Several names are overloaded by event type:
        // onOpenStudyRecordPage takes TrainingHolder, ReversedPair or StudyRecordEvent, and
        // showPoint takes both ShowPointEvent and ClosePointEvent. Each line selects one overload
        // by its parameter type, so an overload missing from the class makes the lookup fail when
        // this class registers.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.MultimediaBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("removeAllCtl", media.RemoveAllCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMediaCtl", media.CreateMediaCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDestroyMediaCtl", media.DestroyMediaCtlEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMultiMediaSession", media.CreateMultiMediaSessionEvent.class),
            new SubscriberMethodInfo("onDestroyMediaSessionAndCTLEvent", media.DestroyMediaSessionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavCardActivity", app.model.ItemWithAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavSelectAction", app.model.IndexedItem.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", app.model.TrainingHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", app.model.ReversedPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenStudyRecordPage", training.StudyRecordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenClassroomBook", app.model.PairHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenClassroomBook", training.ClassroomBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addCourseContentFragment", app.detail.DetailListener.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoose", app.model.BookWithFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRemoteBookInfo", app.detail.DetailResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddBookDetail", appevent.AddBookDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelMoreClick", appevent.ChannelMoreEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpecialColumnClick", app.model.ItemInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetWebUrlEntityResponse", app.model.BeanHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewOpenBook", viewerload.ViewOpenBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewNotOpenBook", viewerload.ViewNotOpenBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelSeriesMoreClick", appevent.ChannelSeriesMoreClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpecialColumnDetailClick", appevent.SpecialColumnDetailClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseItemClick", appevent.CourseItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookItemClick", appevent.BookItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookItemClick", app.model.TripleHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDirectJumpEvent", appevent.DirectJumpEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addOrgMainPageFragment", app.model.OrgHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadErr", download.BookDownloadErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webSwitchMain", profile.WebSwitchMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", profile.WebLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyGRShow", baby.BabyGRShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyAbilityShow", baby.BabyAbilityShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingDetailClick", training.TrainingDetailClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingItemDescriptionClick", training.TrainingItemDescriptionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingMoreClick", training.TrainingMoreClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrainingMenuClick", training.TrainingMenuClickEvent.class, ThreadMode.MAIN),
        }));

        // LoginResponseEvent is also listed for LoginFragment and ChangePwdResponseEvent for
        // PasswordFragment, under the same method names. Each registered subscriber of a type gets
        // its own call, on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.login.RegisterTwoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResponse", login.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangePWDResponse", login.ChangePwdResponseEvent.class, ThreadMode.MAIN),
        }));

        // This class handles ViewerQuitEvent through onViewerQuit, while other entries use
        // onQuitViewer or handleQuitViewer for the same event. The string always follows the
        // class's own method. Its onJoinSuccess takes appevent.JoinSuccessEvent, whereas the
        // onJoinSuccess in CourseClassroomRegFragment takes course.ClassroomJoinSuccessEvent, so
        // the posted object's type decides which handler is reached.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.MainBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReqTrainingList", app.model.BooleanHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInit", baby.BabyInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onForceLoginEvent", login.ForceLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerQuit", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRERREvent", appevent.QRErrEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRSpecEvent", appevent.QRSpecEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPostEvent", appevent.RecordPostEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQRStuffEvent", appevent.QRStuffEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinSuccess", appevent.JoinSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Even a single-handler entry needs its array. The bus rejects a register call for a class
        // that ends up with no subscriber methods, so an empty array here would make registering
        // this fragment throw.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.cate.MicroLibCateItemFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetData", library.GetDataEvent.class, ThreadMode.MAIN),
        }));

        // onRecordPullSuccess has no ThreadMode, and neither does any other ListPair handler in
        // this table. Each runs on the posting thread, so if the post comes from a background
        // thread the call does too. SpeedUpdateEvent is also handled by MultimediaService and
        // MultimediaVideoFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.multimedia.MultimediaActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSpeedUpdate", media.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
        }));

        // Here ClosePointEvent goes to closePoint. MultimediaBaseActivity and MicroLibActivity
        // route the same event to an overload of showPoint instead, so the pairing is per class.
        // onCreateMultiMediaSession again defaults to POSTING, as it does in
        // MultimediaBaseActivity.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.BookSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPersonalMenuClick", appevent.PersonalMenuClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateMultiMediaSession", media.CreateMultiMediaSessionEvent.class),
            new SubscriberMethodInfo("onDownloadErr", download.BookDownloadErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closePoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webSwitchMain", profile.WebSwitchMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", profile.WebLoginEvent.class, ThreadMode.MAIN),
        }));

        // The event type is a class nested inside the subscriber itself. The handler's parameter
        // must be that nested class and not some other class with the same simple name.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.LogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogPush", com.bravano.vvportal.fragment.LogFragment.LogPushEvent.class, ThreadMode.MAIN),
        }));

        // onPaySuccess here takes pay.PaySuccessEvent. Other entries reuse the name onPaySuccess
        // for RechargePaySuccessEvent or VipPaySuccessEvent, which are separate types, so one
        // payment post does not reach all onPaySuccess methods.
        putIndex(new SimpleSubscriberInfo(video.VideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("shouldStopVideoAndRemoveView", appevent.ShouldStopVideoAndRemoveViewEvent.class, ThreadMode.MAIN),
        }));

        // Both record-pull results, success via ListPair and failure via RecordPullFailEvent, run
        // on the posting thread. The remaining handlers are switched to the main thread.
        // onContinueClickEvent is keyed by FinalBool and onExamExit by WordEntry, so the handler's
        // parameter must have exactly those types.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.card.CourseSelectFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
            new SubscriberMethodInfo("onRecordPullFail", appevent.RecordPullFailEvent.class),
            new SubscriberMethodInfo("onExamExit", app.model.WordEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookInfo", appevent.BookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseMenuReturnClick", course.CourseMenuReturnClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectUnitClick", course.SelectUnitClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenNextLesson", course.OpenNextLessonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenCardAct", course.OpenCardActEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContinueClickEvent", app.model.FinalBool.class, ThreadMode.MAIN),
        }));

        // Every handler here except onMarsRecordSuccess uses MAIN, which runs on the main thread.
        // If the post comes from the main thread the call is immediate; otherwise it is queued
        // there and may run after the poster has moved on. loginCancel also appears in
        // CourseClassroomRegFragment for the same LoginCancelEvent.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.multimedia.playback.MultimediaService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogout", media.NotifyLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyBuy", media.NotifyBuyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginCancel", login.LoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", app.purchase.BookRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayNextEvent", media.PlayNextEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedUpdate", media.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", appevent.MarsRecordSuccessEvent.class),
        }));

        // SearchCompleteEvent is delivered with MAIN. A post from a background search thread is
        // therefore handed to the main thread and runs later, not inside the post call.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.search.EPubXSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchComplete", epub.SearchCompleteEvent.class, ThreadMode.MAIN),
        }));

        // Only this entry lists ShareFailEvent. CourseCardFinishFragment handles the other three
        // share events but not this one.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.ShareDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShareUrlSuccess", share.ShareUrlSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareUrlFail", share.ShareUrlFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareSuccess", share.ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareFail", share.ShareFailEvent.class, ThreadMode.MAIN),
        }));

        // RemoveAllCtlEvent is also handled by MultimediaBaseActivity under the same name
        // removeAllCtl. One post reaches both classes whenever both are registered.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.browser.BrowserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("removeAllCtl", media.RemoveAllCtlEvent.class, ThreadMode.MAIN),
        }));

        // DatePickedEvent is also handled by BabyInitFragment, PersonalDetailFragment and
        // BabyInfoChangeFragment. Every registered one receives each posted date, not just the one
        // that opened the picker.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.baby.BabyGRAddFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDatePicked", profile.DatePickedEvent.class, ThreadMode.MAIN),
        }));

        // onPaySuccess here is bound to RechargePaySuccessEvent, not to pay.PaySuccessEvent.
        // PersonalFragment binds the same type under the same name, and it also shares
        // GetRechargeCoinEvent with this fragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.recharge.RechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderInfoSuccess", pay.OrderInfoSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.RechargePaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayFail", pay.PayFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRechargeCoin", com.bravano.vvportal.recharge.GetRechargeCoinEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRechargeCoinClick", com.bravano.vvportal.recharge.RechargeCoinClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
        }));

        // Three of these four event types sit in the subscriber's own search package, and
        // ResultReadyEvent comes from library. All are delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.search.MicroLibAdvResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchPageSelected", com.bravano.vvportal.microlib.search.SearchPageSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDoReqEvent", com.bravano.vvportal.microlib.search.DoReqEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResultReady", library.ResultReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("resetResultPageState", com.bravano.vvportal.microlib.search.ResetResultPageStateEvent.class, ThreadMode.MAIN),
        }));

        // The favourite-status and collect events are handled only by this class among the entries
        // here, all with MAIN delivery.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.card.CourseCardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckFavStatus", course.CheckFavStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowErrToast", course.ShowErrToastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDelCollectEvent", course.DelCollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveCollectEvent", course.SaveCollectEvent.class, ThreadMode.MAIN),
        }));

        // ClickQuestionItemEvent has a single indexed receiver, so a post with this fragment
        // unregistered reaches no handler from this table.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.viewer.questionbank.QuestionPaperFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickQuestionItem", exam.ClickQuestionItemEvent.class, ThreadMode.MAIN),
        }));

        // onHighlight here takes course.DictHighlightEvent. CourseDetailFragment,
        // ClassroomFragment and CourseDetailMenuFragment use onHighlight for
        // course.HighlightEvent, a distinct class, so the two posts are routed separately.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.main.DictMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavChange", dict.FavChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDictInitFail", dict.DictInitFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", course.DictHighlightEvent.class, ThreadMode.MAIN),
        }));

        // openVipCenterEvent is overloaded for member.VipCenterEvent and vip.VipCenterOpenEvent.
        // Both lines must stay in step with two matching methods in the class. CloseAgreementEvent
        // is one of several shared events here: LoginFragment, VIPGoodsFragment,
        // AgreePrivacyFragment, ActivityCardFragment and DictActivity also subscribe to it.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.PersonalFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updataOrgName", app.model.NameHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMessageFlag", app.model.BooleanBox.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserCancelSuccess", account.UserCancelSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChildReturnClick", events.ChildReturnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBabyInfo", baby.GetBabyInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInfoChangeEvent", baby.BabyInfoChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openVipCenterEvent", member.VipCenterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openVipCenterEvent", com.bravano.vvportal.vip.VipCenterOpenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.RechargePaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", detail.GetMessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSettingUserCancelClick", account.UserCancelClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetRechargeCoin", com.bravano.vvportal.recharge.GetRechargeCoinEvent.class, ThreadMode.MAIN),
        }));

        // These growth-record events are listed for this fragment alone, each with MAIN delivery.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.baby.BabyGrowthRecordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetLocalData", baby.GetLocalDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChildHideInput", baby.ChildHideInputEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseChildFrag", baby.CloseChildFragEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveGRSuccess", baby.SaveGRSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGRAddDateClick", baby.GRAddDateClickEvent.class, ThreadMode.MAIN),
        }));

        // The registration code, phone binding and verify responses each map to one handler here,
        // all delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.login.RegisterOneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetCodeResponse", login.GetCodeResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBindPNResponse", login.BindPNResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVerifyResponse", login.VerifyResponseEvent.class, ThreadMode.MAIN),
        }));

        // CommitClickEvent has one indexed receiver, this fragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.evaluate.EvaluateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCommitClick", appevent.CommitClickEvent.class, ThreadMode.MAIN),
        }));

        // CloseErrAlertEvent is also handled by BabyInfoChangeFragment with the same method name.
        // A single post closes the alert in each registered one.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.baby.BabyInitFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDatePicked", profile.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeErrAlert", baby.CloseErrAlertEvent.class, ThreadMode.MAIN),
        }));

        // onContentReady here takes course.ContentReadyEvent, while CoursePPTContentFragment binds
        // its own onContentReady to ContentReadyPPTEvent. Renaming either event class therefore
        // touches only one entry.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.card.CourseCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContentReady", course.ContentReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageSelect", course.PageSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWebPageStateChange", course.WebPageStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnClick", course.TurnClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBtnClick", com.bravano.vvportal.course.ui.card.BtnClickEvent.class, ThreadMode.MAIN),
        }));

        // onViewerPay here takes pay.PaySuccessEvent, while MicroLibActivity binds onViewerPay to
        // IntPair. onGetBookInfo takes BookInfoEvent here, but CourseDetailMenuFragment binds it
        // to CourseBookInfoEvent.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.CourseContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onViewerPay", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookInfo", appevent.BookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetExpandTemplate", app.model.ViewListHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoteDataFinish", course.RemoteDataFinishEvent.class, ThreadMode.MAIN),
        }));

        // ViewerQuitEvent is among the most widely handled events in this table. Each registered
        // class in the list gets a main-thread call per post.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.PersonalSubFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetDataFromServer", detail.GetDataFromServerEvent.class, ThreadMode.MAIN),
        }));

        // QuestionFragment below lists these same four name and event pairs, plus clearVideoEvent.
        // Changing a handler name in one class does not change the other's entry.
        putIndex(new SimpleSubscriberInfo(question.QuestionPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("acceptRefreshPageEvent", reader.RefreshPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuestionCheckClick", reader.QuestionCheckClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommitAnswer", exam.CommitAnswerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("highlightAnswerBlank", exam.HighlightAnswerBlankEvent.class, ThreadMode.MAIN),
        }));

        // VipPaySuccessEvent is also handled by VideoPlayerActivity through onPaySuccess. Payment
        // posts of this type therefore reach both when both are registered.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.vip.VIPFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("closeGoodsFragment", membership.CloseGoodsFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("closeVIPRecord", com.bravano.vvportal.vip.CloseVipRecordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", membership.VipPaySuccessEvent.class, ThreadMode.MAIN),
        }));

        // onGetBookSuccess is overloaded for PayGetBookSuccessEvent and PayGetSeriesSuccessEvent.
        // onGetBookFail is keyed by IntValue, so its parameter must be that exact class.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.BookDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetBookSuccess", appevent.PayGetBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookSuccess", appevent.PayGetSeriesSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBookFail", app.model.IntValue.class, ThreadMode.MAIN),
        }));

        // GetMessageEvent is shared with PersonalFragment, and each registered one gets its own
        // call.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.PersonalInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", detail.GetMessageEvent.class, ThreadMode.MAIN),
        }));

        // onWXAuthEvent, keyed by FlagHolder, has no ThreadMode and so runs on the posting thread,
        // unlike its two neighbours. The name onDataEvent is also used by ValueDialogFragment, but
        // there it is bound to ValueHolder.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.promo.PromoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataEvent", appevent.DataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWXAuthEvent", app.model.FlagHolder.class),
            new SubscriberMethodInfo("onCheckoutEvent", appevent.CheckoutEvent.class, ThreadMode.MAIN),
        }));

        // The subscriber here is an adapter class. Its handlers are found only if that adapter
        // object itself registers with the bus. BookDownloadEvent and BookRef are also handled by
        // SpecialDetailFragment.
        putIndex(new SimpleSubscriberInfo(playlist.MultimediaAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSetPlaylistPlaying", media.SetPlaylistPlayingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", app.purchase.BookRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDownloadEvent", download.BookDownloadEvent.class, ThreadMode.MAIN),
        }));

        // ItemFavEvent is also handled by MicroLibItemDetailFragment, so a favourite toggle
        // reaches both lists.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.favorite.FavoriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onItemFavEvent", library.ItemFavEvent.class, ThreadMode.MAIN),
        }));

        // These two reader toolbar events are listed for this fragment only, each delivered on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setBtnQuestionCheckVisibility", reader.SetBtnQuestionCheckVisibilityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPDFPagerScrollStateChange", reader.PdfPagerScrollStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // PPTMenuClickEvent has one indexed receiver, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.ppt.CoursePPTActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPPTMenuClick", course.PPTMenuClickEvent.class, ThreadMode.MAIN),
        }));

        // Three handlers here default to POSTING: onCourseExamContent, onRecordPullSuccess and
        // onMarsRecordSuccess. The other three switch to the main thread. ClassroomChosenEvent
        // goes to onClassroomChosen here but to onClassroomChoosed in CourseDetailMenuFragment and
        // CourseDetailIntroFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.CourseDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCourseExamContent", appevent.CourseExamContentEvent.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
            new SubscriberMethodInfo("scrollHead", course.ScrollHeadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", course.HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", appevent.MarsRecordSuccessEvent.class),
            new SubscriberMethodInfo("onClassroomChosen", course.ClassroomChosenEvent.class, ThreadMode.MAIN),
        }));

        // onPlayLesson and onChangeRichUrl are both bound to PlayLessonEvent, so one post calls
        // both methods, in whatever order the bus delivers them. MultimediaMainFragment also binds
        // onChangeRichUrl and setCourseName to the same event types.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.multimedia.video.MultimediaVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPlayLesson", media.PlayLessonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeRichUrl", media.PlayLessonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCourseName", media.SetCourseNameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedUpdate", media.SpeedUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSpeedClose", com.bravano.vvportal.multimedia.playback.SpeedCloseEvent.class, ThreadMode.MAIN),
        }));

        // FilterItemClickEvent comes from a view-holder package and LessonPlayStartEvent from the
        // playback package. This fragment is their only indexed receiver.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.SpecialDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterItemClick", com.bravano.vvportal.recyclerview.viewholder.FilterItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonDownloadOK", app.purchase.BookRef.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDownloadEvent", download.BookDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLessonPlayStart", com.bravano.vvportal.multimedia.playback.LessonPlayStartEvent.class, ThreadMode.MAIN),
        }));

        // All four library page events are handled only here, each with MAIN delivery.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.page.MicroLibPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeywordReady", library.KeywordReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchImgViewHolderBind", library.SearchImgViewHolderBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageDataEvent", library.PageDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageInfoEvent", library.PageInfoEvent.class, ThreadMode.MAIN),
        }));

        // Apart from clearVideoEvent, these entries repeat QuestionPageFragment's. A
        // RefreshPageEvent or CommitAnswerEvent post reaches both fragments when both are
        // registered.
        putIndex(new SimpleSubscriberInfo(question.QuestionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("clearVideoEvent", question.ClearVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("acceptRefreshPageEvent", reader.RefreshPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuestionCheckClick", reader.QuestionCheckClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommitAnswer", exam.CommitAnswerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("highlightAnswerBlank", exam.HighlightAnswerBlankEvent.class, ThreadMode.MAIN),
        }));

        // onDownloadStartClick and onDownloadStopClick are both bound to DownloadClickEvent, so
        // every post runs both methods and neither can rely on the other having run first.
        // SwitchFontEvent is also handled by EPubXActivity and MenuFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.toolbar.FontPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchFontEvent", epub.SwitchFontEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadUpdateEvent", epub.DownloadUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadStartClick", epub.DownloadClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDownloadStopClick", epub.DownloadClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateDownloadProgressEvent", epub.UpdateDownloadProgressEvent.class, ThreadMode.MAIN),
        }));

        // onExamExit with WordEntry and onPaySuccess with PaySuccessEvent match
        // CourseSelectFragment's entries, so both fragments react to the same post.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.card.CourseSelectPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStarDataReady", course.StarDataReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExamExit", app.model.WordEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCCAFinish", course.CCAFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFetchFirstViewPosition", course.FetchFirstViewPositionEvent.class, ThreadMode.MAIN),
        }));

        // onShareNoteInLifeEvent is overloaded for ShareNoteInLifeEvent and ShareNoteToLifeEvent.
        // onRecordPullSuccess runs on the posting thread, and all the other handlers run on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.activity.EPubXActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
            new SubscriberMethodInfo("onComputeEvent", epub.ComputeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageEvent", epub.PageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnSearchPage", epub.TurnSearchPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnChapterEvent", epub.TurnChapterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideToolBarEvent", epub.HideToolBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchFontEvent", epub.SwitchFontEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAltDataEvent", epub.ShowAltDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowEditNoteEvent", epub.ShowEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpNoteEvent", epub.JumpNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelEditNoteEvent", epub.CancelEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaveNoteEvent", epub.SaveNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishNoteEvent", epub.FinishNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCopyNoteEvent", epub.CopyNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteEvent", epub.ShareNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelShareNoteEvent", epub.CancelShareNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInFriendEvent", epub.ShareNoteInFriendEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInLifeEvent", epub.ShareNoteInLifeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareNoteInLifeEvent", epub.ShareNoteToLifeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchMenuItemEvent", epub.SwitchMenuItemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowWebPageEvent", epub.ShowWebPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchProgressDialogEvent", epub.SwitchProgressDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRenditionPageChange", epub.RenditionPageChangeEvent.class, ThreadMode.MAIN),
        }));

        // CancelEditNoteEvent and FinishNoteEvent are also handled by EPubXActivity, and
        // DeleteNoteEvent by EpubMenuFragment. A single note action therefore triggers main-thread
        // calls in each registered class.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.activity.fragment.EPubXPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityEvent", epub.ActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTurnPageEvent", epub.TurnPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVolumeTurnPageEvent", epub.VolumeTurnPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowBookPageEvent", epub.ShowBookPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("clearSearchHighLight", epub.ClearSearchHighLightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchTurnPageKind", epub.SwitchTurnPageKindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchWebviewAudioEvent", epub.SwitchWebviewAudioEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteNoteEvent", epub.DeleteNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelEditNoteEvent", epub.CancelEditNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFinishNoteEvent", epub.FinishNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSyncBookNoteEvent", epub.SyncBookNoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideActionModeEvent", epub.HideActionModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNoteMenuClickedEvent", epub.NoteMenuClickedEvent.class, ThreadMode.MAIN),
        }));

        // PayGetSeriesSuccessEvent is also bound in BookDialogFragment, there to an overload of
        // onGetBookSuccess.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.SeriesDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPayGetSeriesSuccess", appevent.PayGetSeriesSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSeriesDetailSuccess", appevent.SeriesDetailSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
        }));

        // onQuitViewer for ViewerQuitEvent is this fragment's only indexed handler.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.ViewerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
        }));

        // The method name string is kept exactly as onItemDetalData. Lookup compares it character
        // for character with the declared method.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.detail.MicroLibItemDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onItemFavEvent", library.ItemFavEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onItemDetalData", library.ItemDetailDataEvent.class, ThreadMode.MAIN),
        }));

        // onSearchClick is overloaded for SearchClickEvent and KeywordSearchClickEvent, and
        // showPoint for ShowPointEvent and ClosePointEvent. Each overload needs its own line, or
        // that event type is never routed to this class.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.MicroLibActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("webSwitchMain", profile.WebSwitchMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("webLogin", profile.WebLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHotWordEvent", library.HotWordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateItemClick", com.bravano.vvportal.microlib.cate.CateItemClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateClick", library.CateClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCateLevelTopListEvent", com.bravano.vvportal.microlib.CateLevelTopListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchClick", library.SearchClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchClick", library.KeywordSearchClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openItemDetail", library.OpenItemDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerPay", app.model.IntPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewerLogin", appevent.ViewerLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClickDetailSearch", library.ClickDetailSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openGroupDetail", library.OpenGroupDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ShowPointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showPoint", com.bravano.vvportal.point.ClosePointEvent.class, ThreadMode.MAIN),
        }));

        // SearchMoreClickEvent is also handled by MicroLibSearchFragment and ViewerSearchFragment.
        // A click posted once reaches every registered one of the three.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.detail.MicroLibGroupDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupDetailData", library.GroupDetailDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
        }));

        // The method string is onCavnasserRequest while the event class is CanvasserRequestEvent.
        // Only the method string has to match the declared method.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.promo.CanvasserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCavnasserRequest", canvasser.CanvasserRequestEvent.class, ThreadMode.MAIN),
        }));

        // Login, third-party login, register and close events all meet here, each delivered on the
        // main thread. BabyInitEvent is shared with MainBaseActivity, and LoginResponseEvent with
        // RegisterTwoFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.login.LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHideInput", login.HideInputEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAgreement", com.bravano.vvportal.personal.AgreementFragment.ShowAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResponse", login.LoginResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBabyInit", baby.BabyInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginFail", login.LoginFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginComplete", login.QQLoginCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginError", login.QQLoginErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQQLoginCancel", login.QQLoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginSuccess", login.ThirdLoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginFail", login.ThirdLoginFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginBindPN", login.ThirdLoginBindPNEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginKickMember", login.ThirdLoginKickMemberEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginSetBtn", login.ThirdLoginSetBtnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisterOneSuccess", login.RegisterOneSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisterTwoSuccess", login.RegisterTwoSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseLogin", login.CloseLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterOne", login.CloseRegisterOneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterTwo", login.CloseRegisterTwoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRegisterResult", login.CloseRegisterResultEvent.class, ThreadMode.MAIN),
        }));

        // onNewsPraise is keyed by IntHolder, so it receives any posted IntHolder, not only ones
        // sent for news praise.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.NewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewsPraise", app.model.IntHolder.class, ThreadMode.MAIN),
        }));

        // NotifyLoginEvent reaches this fragment through onNotifyLogin. It is one of many
        // subscribers to that type, including MultimediaService, RechargeFragment and
        // WelcomeActivity.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.CourseClassroomRegFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClassroomInfoGet", course.ClassroomInfoGetEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginCancel", login.LoginCancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinSuccess", course.ClassroomJoinSuccessEvent.class, ThreadMode.MAIN),
        }));

        // This class handles NotifyLoginEvent through onLogin, not onNotifyLogin.
        // LearnStatusChangeEvent is also handled by BookshelfFragment, as onLearnStateChange.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.BookStoreActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onARActionClick", ar.ARActionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", appevent.LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLearnStatusChange", appevent.LearnStatusChangeEvent.class, ThreadMode.MAIN),
        }));

        // This BabyInfoFragment sits in the fragment package, separate from the baby package
        // classes. It shares BabyInfoChangeEvent and GetBabyInfoEvent with PersonalFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.BabyInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBabyInfoChangeEvent", baby.BabyInfoChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetBabyInfo", baby.GetBabyInfoEvent.class, ThreadMode.MAIN),
        }));

        // Only the three success and URL share events are listed here, so a ShareFailEvent post
        // does not reach this class.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.card.CourseCardFinishFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShareUrlSuccess", share.ShareUrlSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareUrlFail", share.ShareUrlFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareSuccess", share.ShareSuccessEvent.class, ThreadMode.MAIN),
        }));

        // ChangePwdResponseEvent is also handled by RegisterTwoFragment under the same name.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.PasswordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangePWDResponse", login.ChangePwdResponseEvent.class, ThreadMode.MAIN),
        }));

        // SwitchMenuStatusEvent is handled only here, while SwitchFontEvent is shared with
        // EPubXActivity and FontPageFragment.
        putIndex(new SimpleSubscriberInfo(menu.MenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSwitchMenuStatusEvent", epub.SwitchMenuStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchFontEvent", epub.SwitchFontEvent.class, ThreadMode.MAIN),
        }));

        // The title, jump and pop word events are all delivered on the main thread to this
        // interpret fragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.interpret.DictInterpretFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTitleUpdate", dict.TitleUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpWord", dict.JumpWordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPopWord", dict.PopWordEvent.class, ThreadMode.MAIN),
        }));

        // CloseAgreementEvent is this fragment's only handler. Without this class registered, an
        // agreement close still reaches the other subscribers of that type.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.vip.VIPGoodsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseAgreement", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // ViewOpenBookEvent and ViewNotOpenBookEvent are also handled by MultimediaBaseActivity
        // under the same names. updateProgress is handled only here.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.loading.ViewerLoadingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("finishViewOpenBook", viewerload.ViewOpenBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishViewNotOpenBook", viewerload.ViewNotOpenBookEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateProgress", viewerload.UpdateProgressEvent.class, ThreadMode.MAIN),
        }));

        // SearchMoreClickEvent here joins the other two search fragments, and
        // SwitchPageDoSearchEvent has this class as its only receiver.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.search.MicroLibSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchPageDoSearch", com.bravano.vvportal.microlib.search.SwitchPageDoSearchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshItemHistory", library.RefreshItemHistoryEvent.class, ThreadMode.MAIN),
        }));

        // ServiceConnectedEvent and ServiceDisconnectedEvent are also handled by
        // VideoPlayerActivity. Both classes hear each connection change on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.multimedia.video.MultimediaCtlFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBookChange", media.BookChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceConnected", media.ServiceConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceDisconnected", media.ServiceDisconnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshView", media.RefreshViewEvent.class, ThreadMode.MAIN),
        }));

        // DelClickEvent lives in the same dict.fav package as this fragment, and this is its only
        // receiver.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.fav.DictFavContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDelClick", com.bravano.vvportal.dict.fav.DelClickEvent.class, ThreadMode.MAIN),
        }));

        // SearchFinishEvent is also handled by DictSearchFragment, so one finished search updates
        // both registered fragments.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.search.DictSearchAdvFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchFinish", dict.SearchFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowAdvSearch", dict.ShowAdvSearchEvent.class, ThreadMode.MAIN),
        }));

        // SearchResultClickEvent is handled only here, and SearchMoreClickEvent is shared with the
        // two micro-library fragments.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.search.view.ViewerSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchResultClick", com.bravano.vvportal.search.view.SearchResultClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchMoreClick", com.bravano.vvportal.search.view.SearchMoreClickEvent.class, ThreadMode.MAIN),
        }));

        // The profile picker events (date, province, gender, nickname) arrive on the main thread.
        // Nickname, gender and date are also handled by BabyInfoChangeFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.PersonalDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDatePicked", profile.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onProvincePicked", profile.ProvincePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGenderPicked", profile.GenderPickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNickNameMod", profile.NickNameModEvent.class, ThreadMode.MAIN),
        }));

        // showLinkEvent and onRecordPullSuccess have no ThreadMode and run on the posting thread.
        // The two exam handlers switch to the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.activity.BookActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showLinkEvent", reader.ShowLinkEvent.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
            new SubscriberMethodInfo("onQuestionClick", exam.QuestionClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseQuestionPaper", exam.CloseQuestionPaperEvent.class, ThreadMode.MAIN),
        }));

        // onBloodPicked is keyed by NamedInt, so any posted NamedInt reaches it.
        // BabyInfoChangeEvent goes to onChangeEvent here, unlike the onBabyInfoChangeEvent name
        // used by PersonalFragment and BabyInfoFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.baby.BabyInfoChangeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("closeErrAlert", baby.CloseErrAlertEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNickNameMod", profile.NickNameModEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGenderPicked", profile.GenderPickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDatePicked", profile.DatePickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBloodPicked", app.model.NamedInt.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeEvent", baby.BabyInfoChangeEvent.class, ThreadMode.MAIN),
        }));

        // onPrivacyClick is overloaded for AgreementFragment.CloseAgreementEvent and
        // PrivacyClickEvent, and onFavDetail for FavDetailEvent and FavDetailShowEvent. An
        // agreement close therefore runs onPrivacyClick here as well as the other classes'
        // onCloseAgreement.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.DictActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCourseBookClick", dict.CourseBookClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchLimit", dict.SearchLimitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchLimitToBuy", dict.SearchLimitToBuyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBookOver", dict.RefreshBookOverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTimesClick", dict.TimesClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFontSizeClick", dict.FontSizeClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBuyClick", dict.BuyClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrivacyClick", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPrivacyClick", dict.PrivacyClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHelpClick", dict.HelpClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAboutClick", dict.AboutClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavDetail", dict.FavDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavDetail", dict.FavDetailShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavClick", dict.FavClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPersonalClick", dict.PersonalClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openSearchFragment", dict.OpenSearchFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openInterpretFragment", dict.OpenInterpretFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInterpretTitleClick", dict.InterpretTitleClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSizeChange", dict.SizeChangeEvent.class, ThreadMode.MAIN),
        }));

        // The two AR events and APCloseEvent are handled only here. NotifyLoginEvent is shared
        // with many other entries.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.splash.WelcomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAPClose", appevent.APCloseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARMainEvent", appevent.ARMainEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyLogin", media.NotifyLoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARScanEvent", appevent.ARScanEvent.class, ThreadMode.MAIN),
        }));

        // ScrollToTopEvent has a single indexed receiver, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.interpret.DictInterpretContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScrollToTop", dict.ScrollToTopEvent.class, ThreadMode.MAIN),
        }));

        // onMarsRecordSuccess defaults to POSTING, as it does in MultimediaService,
        // CourseDetailFragment and CourseDetailMenuFragment. The other two handlers use MAIN.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.ClassroomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClassroomDataEvent", appevent.ClassroomDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighlight", course.HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", appevent.MarsRecordSuccessEvent.class),
        }));

        // ViewerQuitEvent goes to handleQuitViewer here, and VipPaySuccessEvent to onPaySuccess,
        // matching VIPFragment's name for that type.
        putIndex(new SimpleSubscriberInfo(video.VideoPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPaySuccess", membership.VipPaySuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayGetBookSuccessEvent", appevent.PayGetBookSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBookDetailSuccess", appevent.BookDetailSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceConnected", media.ServiceConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceDisconnected", media.ServiceDisconnectedEvent.class, ThreadMode.MAIN),
        }));

        // ContentReadyPPTEvent goes to onContentReady here. The drawing, paint, undo, redo and
        // clean events are listed for this fragment only.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.ppt.CoursePPTContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawingReady", course.DrawingReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContentReady", course.ContentReadyPPTEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaintClick", course.PaintClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUndo", course.UndoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRedo", course.RedoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClean", course.CleanEvent.class, ThreadMode.MAIN),
        }));

        // The only handler is for CloseAgreementEvent, like VIPGoodsFragment's.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.vip.AgreePrivacyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseAgreement", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // onDataEvent here is keyed by ValueHolder from app.dict.holder, not by the
        // appevent.DataEvent that PromoFragment binds under the same name.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.ValueDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataEvent", app.dict.holder.ValueHolder.class, ThreadMode.MAIN),
        }));

        // onActivateEvent is keyed by TripleFlag, so its parameter type must be exactly that class
        // for the lookup to succeed.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.dialog.QRActivateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setMailAndTel", appevent.SetMailAndTelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onActivateEvent", app.model.TripleFlag.class, ThreadMode.MAIN),
        }));

        // The four act events route only to this card fragment. CloseAgreementEvent joins the
        // other agreement subscribers.
        putIndex(new SimpleSubscriberInfo(actpage.ActivityCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoReadComment", act.GoReadCommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoSimulate", act.GoSimulateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoAct", act.GoActEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGoSetting", act.GoSettingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseAgreement", com.bravano.vvportal.personal.AgreementFragment.CloseAgreementEvent.class, ThreadMode.MAIN),
        }));

        // CollChangeEvent has one indexed receiver.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.BookcaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCollChange", appevent.CollChangeEvent.class, ThreadMode.MAIN),
        }));

        // onChangeRichUrl and setCourseName bind the same event types as in
        // MultimediaVideoFragment, so a lesson change updates both.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.multimedia.info.MultimediaMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangeRichUrl", media.PlayLessonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeCover", media.ChangeCoverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setCourseName", media.SetCourseNameEvent.class, ThreadMode.MAIN),
        }));

        // onRefreshPreMaterial, onRecordPullSuccess and onMarsRecordSuccess use the POSTING
        // default. The rest run on the main thread, including both classroom events shared with
        // CourseDetailIntroFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.CourseDetailMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshPreMaterial", appevent.RefreshPreMaterialEvent.class),
            new SubscriberMethodInfo("onRecordPullSuccess", app.model.ListPair.class),
            new SubscriberMethodInfo("onHighlight", course.HighlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMarsRecordSuccess", appevent.MarsRecordSuccessEvent.class),
            new SubscriberMethodInfo("onGetBookInfo", appevent.CourseBookInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoosed", course.ClassroomChosenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomConfirmed", course.ClassroomConfirmedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewDataEvent", course.NewDataEvent.class, ThreadMode.MAIN),
        }));

        // handleReturnData is keyed by SyncBundle. LearnStatusChangeEvent arrives here as
        // onLearnStateChange, a different name from BookStoreActivity's handler for the same type.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.fragment.BookshelfFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBookZipError", download.BookZipErrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCourseViewerQuit", appevent.CourseViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLearnStateChange", appevent.LearnStatusChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleReturnData", app.dict.holder.SyncBundle.class, ThreadMode.MAIN),
        }));

        // ViewerQuitEvent and PaySuccessEvent are both widely shared, and this settings fragment
        // gets its own main-thread call for each.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.personal.BookshelfSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQuitViewer", appevent.ViewerQuitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPaySuccess", pay.PaySuccessEvent.class, ThreadMode.MAIN),
        }));

        // onExamExit, onClassroomChoosed and onClassroomConfirmed repeat names and types found in
        // CourseSelectFragment and CourseDetailMenuFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.course.ui.CourseDetailIntroFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExamExit", app.model.WordEntry.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomChoosed", course.ClassroomChosenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClassroomConfirmed", course.ClassroomConfirmedEvent.class, ThreadMode.MAIN),
        }));

        // DeleteNoteEvent is also handled by EPubXPageFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.epubx.menu.EpubMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteNoteEvent", epub.DeleteNoteEvent.class, ThreadMode.MAIN),
        }));

        // TopLevelSelectEvent comes from the category package and MicroLibCateDataEvent from
        // library. Both are delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.microlib.cate.MicroLibCateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMicroLibCateDataEvent", library.MicroLibCateDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTopLevelSelect", category.TopLevelSelectEvent.class, ThreadMode.MAIN),
        }));

        // RefreshBookOverEvent is shared with DictActivity, and SearchFinishEvent with
        // DictSearchAdvFragment.
        putIndex(new SimpleSubscriberInfo(com.bravano.vvportal.dict.search.DictSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchFinish", dict.SearchFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInterpretReturn", dict.InterpretReturnEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBookOver", dict.RefreshBookOverEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys each entry by the class the info reports itself, so the key and the entry's subscriber
     * class always agree. It is private and only the static initializer calls it, so the map is
     * never written after initialization. A second call for the same class silently replaces the
     * first entry, and that entry's handlers would no longer be found.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put returns any replaced value, and it is discarded here, so a duplicate class
        // goes unreported.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * The bus asks this for each subscriber class while collecting handlers. A null result means
     * this index has no entry for the class, and the bus then tries any other indexes it holds and
     * finally reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matches on Class equality, so a class must be the same loaded class as the literal used
        // above. A subclass of an indexed class has its own key and misses.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Classes with no entry, such as a subclass of any class listed above, reach this
            // branch and yield null.
            return null;
        }
    }
}
