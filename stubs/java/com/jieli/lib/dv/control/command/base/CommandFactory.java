// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): makes the typed command for a received topic.
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.command.cmd.*;

public final class CommandFactory {
    private CommandFactory() {
    }

    public static BaseCmd create(String topic) {
        if (topic == null) {
            return new BaseCmd(null, null);
        }
        switch (topic) {
            case AppAccessCmd.TOPIC:
                return new AppAccessCmd();
            case KeepAliveCmd.TOPIC:
                return new KeepAliveCmd();
            case KeepAliveIntervalCmd.TOPIC:
                return new KeepAliveIntervalCmd();
            case DeviceUuidCmd.TOPIC:
                return new DeviceUuidCmd();
            case TfCardStatusCmd.TOPIC:
                return new TfCardStatusCmd();
            case TfCardCapacityCmd.TOPIC:
                return new TfCardCapacityCmd();
            case VideoControlCmd.TOPIC:
                return new VideoControlCmd();
            case VideoFinishCmd.TOPIC:
                return new VideoFinishCmd();
            case FormatCardCmd.TOPIC:
                return new FormatCardCmd();
            case RecordSoundCmd.TOPIC:
                return new RecordSoundCmd();
            case PictureQualityCmd.TOPIC:
                return new PictureQualityCmd();
            case LanguageCmd.TOPIC:
                return new LanguageCmd();
            case GravitySensingCmd.TOPIC:
                return new GravitySensingCmd();
            case ParkingGuardCmd.TOPIC:
                return new ParkingGuardCmd();
            case VideoDateWatermarkCmd.TOPIC:
                return new VideoDateWatermarkCmd();
            case KeySoundCmd.TOPIC:
                return new KeySoundCmd();
            case BatteryStateCmd.TOPIC:
                return new BatteryStateCmd();
            case LightFrequencyCmd.TOPIC:
                return new LightFrequencyCmd();
            case AutoShutdownCmd.TOPIC:
                return new AutoShutdownCmd();
            case ScreenProtectorCmd.TOPIC:
                return new ScreenProtectorCmd();
            case TvModeCmd.TOPIC:
                return new TvModeCmd();
            case DualVideoCmd.TOPIC:
                return new DualVideoCmd();
            case LoopVideoCmd.TOPIC:
                return new LoopVideoCmd();
            case VideoWdrCmd.TOPIC:
                return new VideoWdrCmd();
            case VideoExposureCmd.TOPIC:
                return new VideoExposureCmd();
            case MotionDetectionCmd.TOPIC:
                return new MotionDetectionCmd();
            case TimelapseVideoCmd.TOPIC:
                return new TimelapseVideoCmd();
            case PhotoResolutionCmd.TOPIC:
                return new PhotoResolutionCmd();
            case SelfTimerCmd.TOPIC:
                return new SelfTimerCmd();
            case BurstShotCmd.TOPIC:
                return new BurstShotCmd();
            case PhotoSharpnessCmd.TOPIC:
                return new PhotoSharpnessCmd();
            case PhotoIsoCmd.TOPIC:
                return new PhotoIsoCmd();
            case PhotoExposureCmd.TOPIC:
                return new PhotoExposureCmd();
            case AntiTremorCmd.TOPIC:
                return new AntiTremorCmd();
            case PhotoDateWatermarkCmd.TOPIC:
                return new PhotoDateWatermarkCmd();
            case BootSoundCmd.TOPIC:
                return new BootSoundCmd();
            case VoiceIntercomCmd.TOPIC:
                return new VoiceIntercomCmd();
            case CheckRearCameraCmd.TOPIC:
                return new CheckRearCameraCmd();
            case ApInfoCmd.TOPIC:
                return new ApInfoCmd();
            case SystemDefaultCmd.TOPIC:
                return new SystemDefaultCmd();
            case WiFiModuleCmd.TOPIC:
                return new WiFiModuleCmd();
            case WiFiRunningCmd.TOPIC:
                return new WiFiRunningCmd();
            case TakePhotoCmd.TOPIC:
                return new TakePhotoCmd();
            case NetOtaSingleCmd.TOPIC:
                return new NetOtaSingleCmd();
            case OpenFrontCamStreamCmd.TOPIC:
                return new OpenFrontCamStreamCmd();
            case OpenRearCamStreamCmd.TOPIC:
                return new OpenRearCamStreamCmd();
            case CloseFrontCamStreamCmd.TOPIC:
                return new CloseFrontCamStreamCmd();
            case CloseRearCamStreamCmd.TOPIC:
                return new CloseRearCamStreamCmd();
            case FrontCamVideoParamCmd.TOPIC:
                return new FrontCamVideoParamCmd();
            case RearCamVideoParamCmd.TOPIC:
                return new RearCamVideoParamCmd();
            case FrontCamFilesCmd.TOPIC:
                return new FrontCamFilesCmd();
            case RearCamFilesCmd.TOPIC:
                return new RearCamFilesCmd();
            default:
                return new BaseCmd(topic, null);
        }
    }
}
